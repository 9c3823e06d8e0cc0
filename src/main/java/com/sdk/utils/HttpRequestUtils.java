package com.sdk.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class HttpRequestUtils {
    private static final String TAG = "HttpRequestUtils";
    private static final AsyncHttpClient client = new AsyncHttpClient();

    /**
     * GET请求
     */
    public static void httpRequest(Context context, String url, MyAsyncHttpResponseHandler handler) {
        client.get(context, url, handler);
    }

    /**
     * POST请求 (form)
     */
    public static void httpPost(Context context, String url, RequestParams params, MyAsyncHttpResponseHandler handler) {
        client.post(context, url, params, handler);
    }

    public abstract static class MyAsyncHttpResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            MyLogUtils.e(TAG, "request failed:" + statusCode + " " + error);
        }
    }
}
