/*
 * Sends a log text as an HTTP POST to the error-log URL, tagged with a device label. The URL must
 * be set with setErrLogUrl, and the main activity must be set in SdkHelpUtils before uploadLog
 * runs, because getIMSI and the request both use it. A successful response is logged at info level
 * through MyLogUtils, which also writes it to the log file.
 */
package com.sdk.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Date;

public class UploadLogUtils {

    private static String errLogUrl;
    private static String TAG = "UploadLogUtils";

    @SuppressLint({"HardwareIds"})
    private static String getIMSI() {
        Activity appActivity = SdkHelpUtils.getMainActivity();
        TelephonyManager telephonyManager = (TelephonyManager) appActivity.getSystemService(Context.TELEPHONY_SERVICE);
        // Without the phone-state permission, a generated id is stored once in the default shared
        // preferences under VIMSI. Later calls without the permission return that same value, so
        // the label stays stable across launches.
        if (ActivityCompat.checkSelfPermission(appActivity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            String vimsi = PreferenceManager.getDefaultSharedPreferences(appActivity).getString("VIMSI", null);
            if (vimsi == null) {
                vimsi = new Date().toString() + "";
                PreferenceManager.getDefaultSharedPreferences(appActivity).edit().putString("VIMSI", vimsi).apply();
            }
            return vimsi;
        }
        return telephonyManager.getSubscriberId();
    }

    public static void setErrLogUrl(String errLogUrl) {
        UploadLogUtils.errLogUrl = errLogUrl;
    }

    public static void uploadLog(String log) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("server_id", "99999");
        requestParams.put("player_id", 1);
        // For example, an id X on a device whose Build.DEVICE is generic with SDK 28 gives
        // X-generic-28.
        final String playerName = UploadLogUtils.getIMSI() + "-" + Build.DEVICE + "-" + Build.VERSION.SDK_INT;
        requestParams.put("player_name", playerName);
        requestParams.put("content", log);
        HttpRequestUtils.httpPost(SdkHelpUtils.getMainActivity(), errLogUrl, requestParams, new HttpRequestUtils.MyAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyLogUtils.i(UploadLogUtils.TAG, UploadLogUtils.errLogUrl + "-" + playerName + "-" + new String(responseBody));
            }
        });
    }
}
