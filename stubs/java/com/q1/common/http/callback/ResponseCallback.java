// Stands in for the maker's common library (com.q1.common), which is not published.
package com.q1.common.http.callback;

/**
 * Callbacks of one HttpUtils request, all on the main thread: onStart, then onSuccess or
 * onFailure, then onFinish. The reply is parsed to T.
 */
public interface ResponseCallback<T> {

    void onStart();

    void onFinish();

    void onSuccess(T data);

    void onFailure(int errCode, Throwable t);
}
