package com.q1.sdk.entity;

/**
 * 日志接口 (AppLog) 的返回: code 1 成功
 */
public class ReportEntity {

    /**
     * Only code is read, and Gson skips any other keys in the reply.
     */
    private int code;

    public ReportEntity() {
    }

    public int getCode() {
        return code;
    }
}
