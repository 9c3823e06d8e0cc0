/*
 * Sets up and removes hot patches for the SDK under the mender id "q1sdk". init first initialises
 * the shared Android library and then checks a stored flag. If the flag says no, it uninstalls
 * existing patches and stops. Otherwise it configures a patch request with user, app and pid
 * conditions and a dev condition read from a local properties file, then fetches. Received patches
 * must go through onPatchReceived before any further use.
 */
package com.q1.sdk.mender;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.q1.common.AndroidLibrary;
import com.q1.common.util.ObjectUtils;
import com.q1.mender.MenderManager;
import com.q1.mender.callback.MenderParseCallback;
import com.q1.mender.patch.MenderPatch;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1SpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class MenderHelper {

    /**
     * Catches both Exception and Error, so anything thrown during patch setup is only logged and
     * does not leave this method.
     */
    public static void init(Application app) {
        try {
            init(app,false);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Q1SDK","mender init failed ："+e.getMessage());
        } catch (Error e) {
            e.printStackTrace();
            Log.d("Q1SDK","mender init failed ："+e.getMessage());
        }
    }

    public static void init(Application app, boolean isDebug) {
        new AndroidLibrary.Builder().builder().init(app);

        // When needMender returns false, installed patches for "q1sdk" are removed and no fetch is
        // made.
        if (!Q1SpUtils.needMender()) {
            // 强制不使用补丁
            uninstall();
            return;
        }
        MenderPatchReporter reporter = MenderPatchReporter.getInstance();
        // The id "q1sdk" must match the one used by onPatchReceived and uninstall.
        MenderPatch patch = MenderPatch.init(app)
                .menderId("q1sdk")
                .debug(isDebug)
                .baseVersion("2.4.1")
                .addCondition("userid", Q1SpUtils.getUserId())
                .addCondition("appid", Q1MetaUtils.appId())
                .addCondition("pid", Q1MetaUtils.pid())
                .patchReporter(reporter);
        boolean isDev = isDevMode(app);
        Log.d("Q1SDK","mender is dev："+isDev);
        // The dev condition is added only when it is true; otherwise it is left out, not sent as
        // false.
        if (isDev) {
            patch.addCondition("dev", true);
        }
        patch.fetchPatch();
    }

    private static boolean isDevMode(Context context) {
        File file = new File(context.getExternalCacheDir(),"q1_mender.properties");
        if (!file.exists()) {
            return false;
        }
        FileInputStream is = null;
        try {
            Properties properties = new Properties();
            is = new FileInputStream(file);
            properties.load(is);
            // A missing key falls back to "", which gives false. Boolean.parseBoolean accepts only
            // "true" in any letter case, so "yes" or "1" also give false.
            String dev = properties.getProperty("dev", "");
            if (!TextUtils.isEmpty(dev)) {
                return Boolean.parseBoolean(dev);
            }
            return false;
        } catch (Exception e) {
            // A file that cannot be read counts as non-dev instead of failing init.
            return false;
        } finally {
            ObjectUtils.closeQuietly(is);
        }
    }

    // 接收到补丁后需调用这个方法处理后再进行下一步操作
    public static void onPatchReceived(Context context, File patchFile, MenderParseCallback callback) {
        MenderPatch.onPatchReceived(context, "q1sdk", patchFile, callback);
    }

    public static void uninstall() {
        MenderManager.uninstall("q1sdk");
    }

}
