// Stand-in for android-upgrade's UpgradeManager (com.itsnows.upgrade): fetches the update document
// {"versionCode", "versionName", "downloadUrl", "log"} at the options' URL, and when its versionCode is above the
// installed app's, offers the download in a dialog and downloads it to the options' file (checking the MD5 if given).
package com.itsnows.upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.itsnows.upgrade.model.bean.UpgradeOptions;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

public class UpgradeManager {
    private static final String TAG = "UpgradeManager";
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UpgradeManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param isAuto a check the user did not ask for: says nothing when there is no update
     */
    public void checkForUpdates(final UpgradeOptions options, final boolean isAuto) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    get(options.getUrl(), body, null);
                    final JSONObject doc = new JSONObject(body.toString("UTF-8"));
                    long installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                    if (doc.getLong("versionCode") > installed) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                offer(options, doc);
                            }
                        });
                    } else if (!isAuto) {
                        toast("已是最新版本");
                    }
                } catch (Exception e) {
                    Log.w(TAG, "check for updates failed: " + options.getUrl(), e);
                    if (!isAuto) {
                        toast("检查更新失败");
                    }
                }
            }
        }).start();
    }

    private void offer(final UpgradeOptions options, final JSONObject doc) {
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(options.getTitle() + " " + doc.optString("versionName"))
                .setMessage(doc.optString("log"))
                .setNegativeButton("取消", null)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(doc.optString("downloadUrl"), options);
                    }
                });
        if (options.getIcon() != null) {
            builder.setIcon(new BitmapDrawable(activity.getResources(), options.getIcon()));
        }
        AlertDialog dialog = builder.show();
        if (options.getTheme() != 0) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(options.getTheme());
        }
    }

    private void download(final String url, final UpgradeOptions options) {
        toast("开始下载");
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = options.getStorage();
                try {
                    file.getParentFile().mkdirs();
                    MessageDigest md5 = MessageDigest.getInstance("MD5");
                    try (OutputStream out = new FileOutputStream(file)) {
                        get(url, out, md5);
                    }
                    String sum = String.format("%032x", new BigInteger(1, md5.digest()));
                    if (options.getMd5() != null && !options.getMd5().equalsIgnoreCase(sum)) {
                        file.delete();
                        toast("下载失败: MD5");
                        return;
                    }
                    toast("下载完成: " + file.getAbsolutePath());
                } catch (Exception e) {
                    Log.w(TAG, "download failed: " + url, e);
                    file.delete();
                    toast("下载失败");
                }
            }
        }).start();
    }

    private static void get(String url, OutputStream out, MessageDigest md5) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode() + " " + url);
            }
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    if (md5 != null) {
                        md5.update(buf, 0, n);
                    }
                }
            }
        } finally {
            conn.disconnect();
        }
    }

    private void toast(final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
