/*
 * Has no setters, so values come only from parsing, and a missing key leaves null. Gson accepts
 * each token under its camel-case or all-lowercase key; for example, accesstoken fills
 * accessToken.
 */
package com.q1.sdk.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 登录/注册/刷新接口返回的 result
 */
public class LoginEntity {

    /**
     * alternate affects only reading; Gson writes this field back under accessToken.
     */
    @SerializedName(value = "accessToken", alternate = {"accesstoken"})
    private String accessToken;
    @SerializedName(value = "refreshToken", alternate = {"refreshtoken"})
    private String refreshToken;
    private String realName;
    private String mobile;

    public LoginEntity() {
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getRealName() {
        return realName;
    }

    public String getMobile() {
        return mobile;
    }

    @Override
    public String toString() {
        return "LoginEntity{" +
                "accessToken='" + accessToken + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", realName='" + realName + '\'' +
                ", mobile='" + mobile + '\'' +
                '}';
    }
}
