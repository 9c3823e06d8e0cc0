package com.sdk.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.sdk.base.models.H5ConfigResponseObject;

/**
 * 平台SDK接口: what the application, MainActivity and JSBridge call on the platform SDK.
 */
public interface IPlatformSDKInterface {

    /**
     * MyApplication calls this from Application.onCreate right after construction, so before any
     * Activity exists.
     */
    void onAppCreate(Application application);

    void onCreate(Activity activity);

    /**
     * A message from the game (JSON with "tag" and "eventID").
     */
    void onReceiveH5Msg(String json);

    String getPid();

    void setGameConfig(H5ConfigResponseObject gameConfig);

    /**
     * The lifecycle calls below mirror the Activity callbacks of the same names.
     */
    void onResume();

    void onPause();

    boolean hasExitHandle();

    void onBackPressed();

    void onDestroy();

    void onStart();

    void onStop();

    void onRestart();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
