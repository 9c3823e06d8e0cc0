/*
 * Gson fills isBindMobile from the key isBindMobile or bindMobile. There are no setters, so only
 * parsing fills the fields; a missing key leaves false or null.
 */
package com.q1.sdk.entity;

import com.google.gson.annotations.SerializedName;

/**
 * profile/bind/check 的返回: 账号是否绑定手机及手机号
 */
public class BindingEntity {

    @SerializedName(value = "isBindMobile", alternate = {"bindMobile"})
    private boolean isBindMobile;
    private String mobile;

    public BindingEntity() {
    }

    public boolean isBindMobile() {
        return isBindMobile;
    }

    public String getMobile() {
        return mobile;
    }
}
