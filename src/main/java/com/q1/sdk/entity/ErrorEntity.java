/*
 * Has no setters, so the fields keep what the JSON gave, or 0 and null.
 */
package com.q1.sdk.entity;

/**
 * SDK 接口失败时的返回体: {"errorCode": n, "message": "..."}
 */
public class ErrorEntity {

    private int errorCode;
    private String message;

    public ErrorEntity() {
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
