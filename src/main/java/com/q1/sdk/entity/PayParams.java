/*
 * Mutable public fields with no checks; money and the ids stay strings as passed in.
 */
package com.q1.sdk.entity;

/**
 * 游戏传入的支付订单参数
 */
public class PayParams {
    public int serverId;
    public String userId;
    public String money;
    public String roleId;
    public String orderNo;
    public String orderItem;
    public String orderSign;
    public String currencyType;
    public String developerPayload;
}
