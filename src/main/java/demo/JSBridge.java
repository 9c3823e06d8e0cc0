package demo;

import android.app.Activity;

import com.sdk.utils.MyLogUtils;

/**
 * 游戏调用的原生接口 (through the engine's bridge). Replies go back to the game through
 * ExportJavaFunction.CallBackToJS(JSBridge.class, "js2Nactive", ...).
 */
public class JSBridge {
    private static final String TAG = "JSBridge";
    /**
     * Must be set before the game calls either method below.
     */
    public static Activity mMainActivity = null;

    /**
     * 游戏发来的消息 (JSON with "tag" and "eventID")
     */
    public static void js2Nactive(final String json) {
        MyLogUtils.i(TAG, "js2Nactive:" + json);
        // runOnUiThread runs inline on the UI thread and posts otherwise, so messages are handled
        // there in arrival order.
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.platSdk.onReceiveH5Msg(json);
            }
        });
    }

    /**
     * 游戏加载完成, 关闭启动页
     */
    public static void hideSplash() {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.dismissSplash();
            }
        });
    }
}
