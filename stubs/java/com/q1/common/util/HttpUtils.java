// Stands in for the maker's common library (com.q1.common), which is not published.
package com.q1.common.util;

import android.os.Handler;
import android.os.Looper;

import com.q1.common.http.callback.ResponseCallback;
import com.q1.common.http.entity.HttpResponse;
import com.q1.common.http.helper.HttpHelper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Asynchronous HTTP: the request runs on a background thread, the callbacks on the main thread.
 * A 2xx reply is parsed to the callback's type argument (the raw body when there is none or it
 * is String); any other status gives onFailure(status, Exception(body)), an I/O or parse error
 * onFailure(-1, ...).
 */
public class HttpUtils {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "q1-http");
        thread.setDaemon(true);
        return thread;
    });
    private static Handler sMainHandler;

    /**
     * The query values are appended as given (the callers encode them).
     */
    public static <T> void get(String url, Map<String, Object> query, ResponseCallback<T> callback) {
        StringBuilder sb = new StringBuilder(url);
        if (query != null && !query.isEmpty()) {
            sb.append(url.contains("?") ? '&' : '?');
            boolean first = true;
            for (Map.Entry<String, Object> entry : query.entrySet()) {
                if (!first) {
                    sb.append('&');
                }
                first = false;
                sb.append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        send("GET", sb.toString(), null, null, callback);
    }

    public static <T> void postJson(String url, Map<String, Object> body, ResponseCallback<T> callback) {
        postJson(url, body, null, callback);
    }

    public static <T> void postJson(String url, Map<String, Object> body, Map<String, Object> headers,
                                    ResponseCallback<T> callback) {
        send("POST", url, body == null ? null : GsonUtils.toJson(body), headers, callback);
    }

    public static <T> void patchJson(String url, Map<String, Object> body, Map<String, Object> headers,
                                     ResponseCallback<T> callback) {
        send("PATCH", url, body == null ? null : GsonUtils.toJson(body), headers, callback);
    }

    private static <T> void send(final String method, final String url, final String body,
                                 final Map<String, Object> headers, final ResponseCallback<T> callback) {
        runOnMain(callback::onStart);
        EXECUTOR.execute(() -> {
            final HttpResponse response;
            try {
                response = HttpHelper.getInstance().execute(method, url, body, headers);
            } catch (Exception e) {
                // The message names the exception and its cause (e.g. UnknownHostException,
                // SocketTimeoutException), which the callers look for.
                String message = e.getCause() == null ? e.toString() : e + " / " + e.getCause();
                finish(callback, -1, new Exception(message, e), null);
                return;
            }
            int code = response.getCode();
            if (code < 200 || code >= 300) {
                finish(callback, code, new Exception(response.getBody()), null);
                return;
            }
            final T data;
            try {
                data = parse(response.getBody(), callback);
            } catch (Exception e) {
                finish(callback, -1, new Exception(e.toString(), e), null);
                return;
            }
            finish(callback, 0, null, data);
        });
    }

    private static <T> void finish(final ResponseCallback<T> callback, final int code, final Throwable error,
                                   final T data) {
        runOnMain(() -> {
            try {
                if (error != null) {
                    callback.onFailure(code, error);
                } else {
                    callback.onSuccess(data);
                }
            } finally {
                callback.onFinish();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(String body, ResponseCallback<T> callback) {
        Type type = responseType(callback.getClass());
        if (type == null || type == String.class) {
            return (T) body;
        }
        return GsonUtils.toBean(body, type);
    }

    /**
     * The type argument given to ResponseCallback (directly or through a subclass such as
     * DefaultResponseCallback&lt;X&gt;), or null when the callback is raw.
     */
    private static Type responseType(Class<?> cls) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            List<Type> types = new ArrayList<>();
            types.add(c.getGenericSuperclass());
            types.addAll(Arrays.asList(c.getGenericInterfaces()));
            for (Type t : types) {
                if (t instanceof ParameterizedType
                        && ResponseCallback.class.isAssignableFrom((Class<?>) ((ParameterizedType) t).getRawType())) {
                    Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                    if (arg instanceof Class || arg instanceof ParameterizedType) {
                        return arg;
                    }
                }
            }
        }
        return null;
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        synchronized (HttpUtils.class) {
            if (sMainHandler == null) {
                sMainHandler = new Handler(Looper.getMainLooper());
            }
        }
        sMainHandler.post(runnable);
    }
}
