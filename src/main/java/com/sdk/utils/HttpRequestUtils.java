/*
 * Sends GET and form POST requests through one shared AsyncHttpClient. Answers go to a
 * MyAsyncHttpResponseHandler, which subclasses complete with onSuccess and whose default failure
 * handling only logs.
 */
package com.sdk.utils;

import android.content.Context;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class HttpRequestUtils {
    private static final String TAG = "HttpRequestUtils";
    /**
     * Created once per process, so every request goes through the same client and its
     * configuration.
     */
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

    /**
     * Answers on the main thread, also for requests sent from a thread without a looper (the crash log).
     */
    public abstract static class MyAsyncHttpResponseHandler extends AsyncHttpResponseHandler {
        public MyAsyncHttpResponseHandler() {
            // Binding to the main looper makes the callbacks independent of the calling thread,
            // which need not have a looper of its own.
            super(Looper.getMainLooper());
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // A subclass that keeps this default gets only a log line with the status code and the
            // error, and the failure goes no further.
            MyLogUtils.e(TAG, "request failed:" + statusCode + " " + error);
        }
    }
}
