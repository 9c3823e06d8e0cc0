package com.q1.sdk.callback;

/**
 * SDK 内部请求回调. JsonParser reads T from the implementing class, so implementations must
 * give the type argument.
 */
public interface InnerCallback<T> {

    /**
     * Receives the parsed data together with the server's message.
     */
    void onSuccess(T data, String message);

    void onFailure(int code, String message);
}
