/*
 * Supplies device identifiers and screen facts for the SDK. The device id is resolved through a
 * chain of memory, shared preferences, a hidden file on external storage and finally a UUID built
 * from the Android id, and it is then written back to both stores. The IMEI follows a similar path
 * of memory, then preferences, then the provider. The OAID starts from the stored copy and is
 * refreshed by one delayed background fetch, whose callback saves the new value and asks
 * EventReporter to refresh. File access happens only when the matching storage permission is held,
 * and most helpers need Q1Sdk to hold a current activity.
 */
package com.q1.sdk.impl;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.WindowManager;

import bolts.Task;

import com.q1.common.util.FileIOUtils;
import com.q1.common.util.SpUtils;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.account.DeviceInfoProvider;
import com.q1.sdk.account.impl.DeviceInfoProviderImpl;
import com.q1.sdk.event.EventReporter;
import com.q1.sdk.service.SdkStatusService;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * 1，需要用到GetDeviceId(),以唯一标识一个设备
 * 2，该设备的广告标识
 */
public class DeviceManager implements SdkStatusService {

    private static final String DEVICE_ID_KEY = "device_id";
    private static final String IMEI_KEY = "imei";
    public static final String TAG = "DeviceManager";

    private String deviceId;
    private String imei;
    /**
     * Volatile because the fetch callback writes it on a background thread while getOaid reads it
     * on the caller's thread.
     */
    private volatile String oaid;
    private final DeviceInfoProvider idProvider = new DeviceInfoProviderImpl();
    /**
     * Set once the first fetch is scheduled and never cleared, so a failed or empty fetch is not
     * retried in this process and getOaid keeps returning the stored value.
     */
    private volatile boolean oaidRequested = false;
    private String cachedAndroidId;

    @Override
    public boolean isSimulator() {
        return idProvider.isEmulator();
    }


    @Override
    public String getOaid() {
        // A fresh process starts with the value saved by an earlier successful fetch, if there was
        // one.
        if (TextUtils.isEmpty(oaid)) {
            oaid = Q1SpUtils.getOaid();
        }
        if (oaidRequested) {
            return oaid;
        }
        // The flag is set only after scheduling succeeds, so if scheduling throws, the next call
        // tries again; the error is swallowed and the caller still gets the cached value, which
        // may be empty.
        try {
            requestOaidAsync();
            oaidRequested = true;
        } catch (Exception | Error e) {
        }
        return oaid;
    }

    @Override
    public String getUuid() {
        // step 0 : 已有设备id,尝试存入文件
        if (!TextUtils.isEmpty(deviceId)) {
            // Each call with an id already in memory rewrites the file, so the file gets filled in
            // once write permission is granted later.
            writeIdFile(deviceId, getDeviceIdFilePath());
            return deviceId;
        }

        // step 1 ： 尝试从缓存中取
        deviceId = SpUtils.getString(DEVICE_ID_KEY);
        // A preferences hit returns without writing the file; the next call writes it through the
        // in-memory path.
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        // step 2 ： store取
        deviceId = readDeviceIdFile();
        // The file can outlive the app's data, so an id recovered from it is copied back into
        // preferences.
        if (!TextUtils.isEmpty(deviceId)) {
            SpUtils.putString(DEVICE_ID_KEY, deviceId);
            return deviceId;
        }

        // step 3 : 只有在sp和store没有的情况才去获取androidId
        if (TextUtils.isEmpty(deviceId)) {
            String androidId = idProvider.getAndroidId();
            if (TextUtils.isEmpty(androidId)) {
                // Without an Android id the result is random, so it lasts only as long as its
                // preferences or file copy.
                deviceId = UUID.randomUUID().toString();
            } else {
                // nameUUIDFromBytes gives a type 3 (MD5-based) UUID, so the same Android id always
                // yields the same device id, even after preferences are cleared.
                deviceId = UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
            }
        }

        // 2 , 存缓存和文件
        SpUtils.putString(DEVICE_ID_KEY, deviceId);
        writeIdFile(deviceId, getDeviceIdFilePath());
        return deviceId;
    }

    @Override
    public String getImei() {
        // Unlike getUuid, a cached IMEI is returned without rewriting its file.
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }

        if (TextUtils.isEmpty(imei)) {
            imei = SpUtils.getString(IMEI_KEY);
        }

        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }

        // imei有可能为null，也有可能获取得到，这是动态的
        String newImei = idProvider.getDeviceId();

        // When the provider returns nothing, the still-empty cached value is returned and the next
        // call asks the provider again.
        if (TextUtils.isEmpty(newImei)) {
            return imei;
        }

        if (TextUtils.equals(imei, newImei)) {
            return imei;
        }

        // A newly obtained IMEI is stored in memory and preferences before the refresh is
        // scheduled and the file is written.
        imei = newImei;
        SpUtils.putString(IMEI_KEY,imei);

        // 该时候可以重新提交一次设备信息,异步提交，有可能失败
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Waits half a second before the refresh; the task's result and any error are not
                // observed.
                Thread.sleep(500);
                EventReporter.getInstance().refresh();
                return null;
            }
        });
        writeIdFile(imei, getImeiFilePath());
        return imei;
    }

    @Override
    public void exitApp() {
        // Any failure, such as having no current activity, is swallowed and leaves the process
        // running.
        try {
            Activity activity = Q1Sdk.getInstance().getActivity();
            activity.finish();
            Runtime.getRuntime().exit(0);
            System.exit(0);
        } catch (Exception | Error e) {
            // ignore
        }
    }

    @Override
    public boolean isNotchScreen() {
        Activity activity =  Q1Sdk.getInstance().getActivity();
        // Reads the window's cutout layout mode rather than probing the display, so the result is
        // true only on API 28+ and only when the window uses short-edges mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            Q1LogUtils.d("NeverBar:" + lp.layoutInDisplayCutoutMode);
            return lp.layoutInDisplayCutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        return false;
    }

    @Override
    public int getScreenWidth() {
        // Uses the current activity's default display, so it needs an attached activity.
        return getWindowManager().getDefaultDisplay().getWidth();
    }

    private WindowManager getWindowManager() {
        Activity activity = Q1Sdk.getInstance().getActivity();
        return (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public String getAndroidId() {
        // 增加一个兜底的方法
        if (TextUtils.isEmpty(cachedAndroidId)) {
            cachedAndroidId = idProvider.getAndroidId();
        }
        return cachedAndroidId;
    }

    private String getImeiFilePath() {
        // The leading dot hides the file in listings; unlike getDeviceIdFilePath, this
        // dereferences the activity with no null check.
        return "." + Q1Sdk.getInstance().getActivity().getPackageName() + ".q1imei";
    }

    private void writeIdFile(String id, String filePath) {
        // Without write permission the id stays only in memory and preferences; getUuid tries the
        // write again on later calls.
        if (!Q1Sdk.getInstance()
                .hasPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            return;
        }
        String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        FileIOUtils.writeString(new File(storageDir, filePath), id);
    }


    /**
     * Returns at once; the provider is asked on the bolts background executor after a one-second
     * sleep.
     */
    public void requestOaidAsync() {
        Q1LogUtils.d("----------- getOaidAsync -----------");
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                Thread.sleep(1000);
                requestOaid();
                return null;
            }
        });
    }

    private void requestOaid() {
        idProvider.fetchOaid(new InnerCallback() {
            public void handleOaid(String id, String msg) {
                // Empty or unchanged ids are ignored, so preferences and the event refresh are
                // touched only when the OAID actually changes.
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                if (TextUtils.equals(oaid, id)) {
                    return;
                }
                Q1LogUtils.d("get oaid succeed: " + id);
                // Persists before updating the field, so getOaid loads the same value after a
                // restart.
                Q1SpUtils.saveOaid(id);
                oaid = id;
                EventReporter.getInstance().refresh();
            }

            @Override
            public void onSuccess(Object data, String msg) {
                handleOaid((String) data, msg);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }


    private String getDeviceIdFilePath() {
        Activity activity = Q1Sdk.getInstance().getActivity();
        // With no activity the file name is empty, so the resulting path points at the storage
        // root itself rather than at a device id file.
        if (activity == null) {
            return "";
        }
        return "." + activity.getPackageName() + ".q1devid";
    }


    private String readDeviceIdFile() {
        // Without read permission an empty string is returned, and getUuid then falls through to
        // building a new id.
        boolean permission = Q1Sdk.getInstance()
                .hasPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
        String deviceIdFileDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        return permission ? FileIOUtils.readString(new File(deviceIdFileDir, getDeviceIdFilePath()).getAbsolutePath()) : "";
    }
}
