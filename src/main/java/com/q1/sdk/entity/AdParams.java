/*
 * Mutable holder for a top-up amount plus register and login flags, both starting false.
 */
package com.q1.sdk.entity;

public class AdParams {
    /**
     * 充值金额
     */
    public double payNum;

    /**
     * 是否注册
     */
    public boolean registerResult = false;

    /**
     * 是否登录
     */
    public boolean loginResult = false;
}
