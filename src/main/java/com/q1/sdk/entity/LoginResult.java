/*
 * Holds a login outcome code and message with the user's UserInfo. userInfo is kept by reference,
 * so later changes to that object show through here.
 */
package com.q1.sdk.entity;

/**
 * 登录结果, 回调给游戏
 */
public class LoginResult {

    private int result;
    private String message;
    private UserInfo userInfo;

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

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
