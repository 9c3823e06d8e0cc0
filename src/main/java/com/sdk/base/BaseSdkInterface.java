/*
 * Routes the game's JSON messages to handlers chosen by tag, and gives each platform SDK empty
 * lifecycle hooks to override. A subclass registers its handlers with addHandler, which also gives
 * each handler this interface so it can reply through CallBackToJS. onReceiveH5Msg parses the
 * text, looks the handler up by its tag and passes it the event id and the whole parsed object.
 * onCreate sets up SdkHelpUtils with the activity, and setGameConfig keeps the config it is given.
 */
package com.sdk.base;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.sdk.base.models.H5ConfigResponseObject;
import com.sdk.base.msg.AbstractMsgHandler;
import com.sdk.utils.MyLogUtils;
import com.sdk.utils.SdkHelpUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseSdkInterface implements IPlatformSDKInterface {
    private static final String TAG = "BaseSdkInterface";

    /**
     * 消息处理器, by tag
     */
    private final Map<String, AbstractMsgHandler> handlers = new HashMap<>();
    private H5ConfigResponseObject gameConfig;

    protected boolean isQ1() {
        return false;
    }

    /**
     * Follows isQ1, so this stays false unless a subclass overrides isQ1.
     */
    public boolean enableQ1Upload() {
        return isQ1();
    }

    protected void addHandler(AbstractMsgHandler handler) {
        handler.setSdkInterface(this);
        // Handlers are keyed by getTag, so a second handler with the same tag replaces the first.
        handlers.put(handler.getTag(), handler);
    }

    @Override
    public void onReceiveH5Msg(String json) {
        JSONObject jsonObject = JSONObject.parseObject(json);
        String tag = jsonObject.getString(SDKDef.EVENT_TAG);
        AbstractMsgHandler handler = handlers.get(tag);
        // A missing or unknown tag only logs a warning, and the message is dropped.
        if (handler == null) {
            MyLogUtils.w(TAG, "no handler for tag:" + tag);
            return;
        }
        // getIntValue yields 0 when eventID is absent, so such a message reaches the handler as
        // event 0.
        handler.onReceiveH5Msg(jsonObject.getIntValue(SDKDef.EVENT_ID), jsonObject);
    }

    @Override
    public void onCreate(Activity activity) {
        SdkHelpUtils.init(activity);
    }

    @Override
    public void setGameConfig(H5ConfigResponseObject gameConfig) {
        this.gameConfig = gameConfig;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public abstract void login(JSONObject jsonObject);

    public abstract void pay(JSONObject jsonObject);

    /**
     * 发送消息给游戏
     */
    public abstract void CallBackToJS(JSONObject jsonObject);

    public abstract Class<? extends Activity> getVideoActivityClass();

    public abstract Activity getMainActivity();
}
