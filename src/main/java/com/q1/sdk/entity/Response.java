/*
 * result takes the type T and stays null when the JSON lacks it.
 */
package com.q1.sdk.entity;

/**
 * SDK 接口的统一返回: {"result": ..., "message": "..."}
 */
public class Response<T> {

    private T result;
    private String message;

    public Response() {
    }

    public T getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
