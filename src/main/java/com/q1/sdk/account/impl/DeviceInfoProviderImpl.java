/*
 * Reads device identifiers from Android system services and settings, and each lookup swallows its
 * own failures instead of throwing. fetchOaid gives an OaidHelper a listener that forwards the
 * OAID to the caller's callback. It reports code -1 when building or starting the helper throws.
 * isEmulator checks the ro.kernel.qemu system property first. Only when that is not "1" does it
 * scan the installed packages against emulatorPackages.
 */
package com.q1.sdk.account.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.q1.sdk.account.DeviceInfoProvider;
import com.q1.sdk.onekey.OaidHelper;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.utils.Q1LogUtils;

import java.lang.reflect.Method;
import java.util.List;

@SuppressLint({"MissingPermission", "HardwareIds"})
public class DeviceInfoProviderImpl implements DeviceInfoProvider {
    public static final String serviceName = "DeviceService";

    // Package names whose presence among installed apps marks the device as an emulator. Matching
    // is whole-string and case-sensitive.
    private String[] emulatorPackages = new String[]{
            "com.mumu.launcher",
            "com.mumu.store",
            "com.svox.pico",
            "com.microvirt.launcher2",
            "com.bluestacks.home",
    };

    // Null or empty names never match.
    private boolean isEmulatorPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        for (String emulatorPackage : emulatorPackages) {
            if (emulatorPackage.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    // GET_PERMISSIONS also requests each package's permission info. Any Exception or Error yields
    // null, which isEmulator treats as no evidence.
    private List<PackageInfo> getInstalledPackages() {
        try {
            Context context = Q1Sdk.getInstance().getContext();
            return context.getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS);
        } catch (Exception | Error e) {
            return null;
        }
    }

    @Override
    public String getDeviceId() {
        String deviceId = "";
        try {
            Context context = Q1Sdk.getInstance().getContext();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // deviceId stays "" only when this call throws. If the manager returns null, null is
            // returned.
            deviceId = tm.getDeviceId();
        } catch (Exception | Error ignored) {
        }
        return deviceId;
    }

    /**
     * 异步获取Oaid.
     */
    @Override
    public void fetchOaid(InnerCallback<String> callback) {
        final Context context = Q1Sdk.getInstance().getContext();
        try {
            // The listener passes on only the OAID with an empty message, and vaid and aaid are
            // dropped. When it runs is up to OaidHelper.
            OaidHelper helper = new OaidHelper(new OaidHelper.IdCallback() {
                @Override
                public void onIdsAvailable(String oaid, String vaid, String aaid) {
                    Q1LogUtils.d("get oaid succeed, oaid = [" + oaid + "]");
                    callback.onSuccess(oaid, "");
                }
            });
            helper.initOaid(context);
        } catch (Exception e) {
            Q1LogUtils.d("Cannot get oaid," + e.getMessage());
            callback.onFailure(-1, e.getMessage());
        } catch (Error e) {
            Q1LogUtils.d("Cannot get oaid," + e.getMessage());
            callback.onFailure(-1, e.getMessage());
        }
    }

    @Override
    public String getAndroidId() {
        final Context context = Q1Sdk.getInstance().getContext();

        String androidId = null;
        // First reads the System settings table. If that gives null or empty, it reads the Secure
        // table. A failure in either step leaves the value unchanged, so null is returned when
        // both fail.
        try {
            androidId = Settings.System.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            System.out.println(e);
        } catch (Error ignored) {
        }

        try {
            if (TextUtils.isEmpty(androidId)) {
                androidId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
        } catch (Exception | Error ignored) {
        }

        return androidId;
    }

    @Override
    public boolean isEmulator() {
        String prop = "";
        //检测ro.kernel.qemu属性
        try {
            // SystemProperties is reached through reflection. Any failure leaves prop as "", so
            // detection falls through to the package scan.
            @SuppressLint("PrivateApi") Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = systemProperties.getMethod("get", new Class<?>[]{String.class});
            prop = (String) getMethod.invoke(systemProperties, "ro.kernel.qemu");
        } catch (Exception ignored) {
        }

        if ("1".equals(prop)) {
            return true;
        }

        //检测包名.
        List<PackageInfo> packageInfos = getInstalledPackages();
        // A missing package list, whether from an error or an empty result, reports no emulator.
        if (packageInfos == null || packageInfos.size() == 0) {
            return false;
        }
        for (PackageInfo packageInfo : packageInfos) {
            if (isEmulatorPackage(packageInfo.packageName)) {
                return true;
            }
        }

        return false;
    }

}
