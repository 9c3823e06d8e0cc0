/*
 * Snapshots device and app identifiers into fields when constructed, using static Q1Utils and
 * Q1MetaUtils calls, and lets each be overwritten by its setter afterwards.
 */
package com.q1.sdk.entity;

import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1Utils;

public class Q1Configuration {

    private String mImei;
    private String mImeiMd5;
    private String mUuid;
    /**
     * 合作方分配
     */
    private String mPid;

    private String mAppId;

    public String getAppKey() {
        return mAppKey;
    }

    public void setAppKey(String mAppKey) {
        this.mAppKey = mAppKey;
    }

    /**
     * Not filled by the constructor, so getAppKey returns null until setAppKey runs.
     */
    private String mAppKey;

    public String getRadid() {
        return mRadid;
    }

    public void setRadid(String mRadid) {
        this.mRadid = mRadid;
    }

    private String mRadid;

    public String getRsid() {
        return mRsid;
    }

    public void setRsid(String mRsid) {
        this.mRsid = mRsid;
    }

    private String mRsid;

    /**
     * 获取 SDK 运行环境
     */
    public int getEnvironment() {
        // Read through the Q1Sdk singleton on each call instead of stored, so later changes to
        // that config show up here.
        return Q1Sdk.getInstance().getSdkConfig().getEnvironment();
    }

    /**
     * Each identifier is fetched once here, and later changes in its source do not reach this
     * object; any exception from those calls propagates out of new Q1Configuration().
     */
    public Q1Configuration() {
        mImei = Q1Utils.imei();
        mImeiMd5 = Q1Utils.imeiMD5();
        mUuid = Q1Utils.uuid();
        mPid = Q1MetaUtils.pid();
        mAppId = Q1MetaUtils.appId();

        mRadid = Q1Utils.radid();
        mRsid = Q1Utils.rsid();
    }

    public String getImei() {
        return mImei;
    }

    public void setImei(String mImei) {
        this.mImei = mImei;
    }

    public String getImeiMd5() {
        return mImeiMd5;
    }

    public void setImeiMd5(String mImeiMd5) {
        this.mImeiMd5 = mImeiMd5;
    }

    public String getUuid() {
        return mUuid;
    }

    public void setUuid(String mUuid) {
        this.mUuid = mUuid;
    }

    public String getPid() {
        return mPid;
    }

    public void setPid(String mPid) {
        this.mPid = mPid;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String mAppId) {
        this.mAppId = mAppId;
    }
}
