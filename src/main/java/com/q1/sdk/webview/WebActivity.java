/*
 * Shows a URL in a WebView built in code and set as the whole content view. start passes only the
 * URL as an extra, and onCreate reads it, enables JavaScript and DOM storage, and loads it.
 * onDestroy destroys the WebView before the activity goes.
 */
package com.q1.sdk.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.q1.sdk.utils.Q1LogUtils;

/**
 * 应用内网页（如客服中心），页面内的跳转留在本页打开，返回键关闭页面。
 */
public class WebActivity extends Activity {

    /**
     * The extra key shared by start and onCreate; both must use it for the URL to arrive.
     */
    private static final String KEY_URL = "q1_web_url";

    private WebView webView;

    /**
     * The flag and the page kind are taken as the callers pass them; every page opens the same
     * way.
     */
    public static void start(Activity activity, String url, boolean flag, int type) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(KEY_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(KEY_URL);
        Q1LogUtils.d("WebActivity url: " + url);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // With no client set, WebView hands link clicks to an outside app, while a plain
        // WebViewClient loads them in this WebView.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
