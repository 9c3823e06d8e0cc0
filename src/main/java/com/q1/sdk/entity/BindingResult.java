/*
 * Holds a binding outcome code and message, which read 0 and null until set.
 */
package com.q1.sdk.entity;

/**
 * 绑定账号结果, 回调给游戏
 */
public class BindingResult {

    private int result;
    private String message;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
