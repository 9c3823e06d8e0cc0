package com.q1.sdk.free;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.q1.sdk.R;
import com.q1.sdk.bo.FreeBo;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.CommResultCode;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1Utils;

/**
 * 支付页面：在 WebView 中打开支付地址，微信/支付宝的跳转交给系统打开。通过
 * CallbackManager.onFreeResult 回调一次结果：跳到已支付的结果页即成功 (0)，未支付关闭页面即取消支付 1001。
 */
public class FreeActivity extends Activity {

    /** 支付页完成后跳转的结果页 (…/pay/result?order=..&state=paid) */
    private static final String PAY_RESULT_PATH = "/pay/result";

    private WebView webView;
    private FreeBo freeBo;

    /**
     * Opens the pay page with a result holder of its own.
     */
    public static void launch(String url) {
        launchWithBo(url, new FreeBo());
    }

    public static void launchWithBo(String url, FreeBo bo) {
        // The SDK's current activity is the launch context and must be non-null when this is
        // called.
        Activity activity = Q1Sdk.getInstance().getActivity();
        Intent intent = new Intent(activity, FreeActivity.class);
        intent.putExtra(CommConstants.KEY_FREE_URL, url);
        // Read back with getSerializableExtra and cast in onCreate, so FreeBo has to stay
        // Serializable.
        intent.putExtra(CommConstants.KEY_FREE_BO, bo);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_q1_payment);
        freeBo = (FreeBo) getIntent().getSerializableExtra(CommConstants.KEY_FREE_BO);
        String url = getIntent().getStringExtra(CommConstants.KEY_FREE_URL);
        Q1LogUtils.d("FreeActivity url: " + url);

        webView = findViewById(R.id.web_q1_payment);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        Q1Utils.addUserAgent(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 微信、支付宝的支付链接交给系统（对应的App）打开
                if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
                    openBySystem(url);
                    // Returning true keeps the WebView from trying to load the app scheme itself.
                    // If no app handles it, openBySystem only logs and the pay page stays open.
                    return true;
                }
                // 支付结果页说明已支付: 回调成功并关闭页面
                if (isPaidResult(url)) {
                    freeBo.code = CommResultCode.RESULT_OK;
                    freeBo.message = "支付成功";
                    CallbackManager.getInstance().onFreeResult(freeBo);
                    finish();
                    // True stops the WebView from loading the result page, since the activity is
                    // already finishing.
                    return true;
                }
                // False lets the WebView load any other URL itself, inside this page.
                return false;
            }
        });
        webView.loadUrl(url);
    }

    private static boolean isPaidResult(String url) {
        Uri uri = Uri.parse(url);
        // String.valueOf turns a null path into "null", so endsWith cannot throw. Example: path
        // /x/pay/result with query state=paid matches, while the same path with state=unpaid, or
        // another path with state=paid, does not.
        return String.valueOf(uri.getPath()).endsWith(PAY_RESULT_PATH) && "paid".equals(uri.getQueryParameter("state"));
    }

    private void openBySystem(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Q1LogUtils.e("no app for " + url + ": " + e.getMessage());
        }
    }

    /**
     * Only a real close reports; a rebuild of the page (e.g. on rotation) does not.
     */
    @Override
    protected void onDestroy() {
        if (isFinishing()) {
            freeBo.code = CommResultCode.RESULT_FREE_CANCEL;
            freeBo.message = "支付取消";
            CallbackManager.getInstance().onFreeResult(freeBo);
        }
        if (webView != null) {
            // Destroyed before super.onDestroy so its resources go while the activity still
            // exists.
            webView.destroy();
        }
        super.onDestroy();
    }
}
