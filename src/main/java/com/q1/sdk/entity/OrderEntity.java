/*
 * Has no setters. A response without code leaves 0, which is not the success value 1.
 */
package com.q1.sdk.entity;

/**
 * 下单接口 (MOrderAdd) 的返回: code 1 成功, url 为支付页
 */
public class OrderEntity {

    private int code;
    private String message;
    private String url;

    public OrderEntity() {
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }
}
