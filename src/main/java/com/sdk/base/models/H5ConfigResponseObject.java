/*
 * Holds the game's H5 settings: the game URL, server URL, platform id and a data string, filled
 * through the setters. Only the game URL and the server URL can be read back through getters.
 */
package com.sdk.base.models;

/**
 * H5配置 (config.json / configGO.json), bound by fastjson.
 */
public class H5ConfigResponseObject {
    private String mGameUrl;
    private String __SER_URL__;
    private String __PLATFORM_ID__;
    private String dataStr;

    public String getmGameUrl() {
        return mGameUrl;
    }

    public void setmGameUrl(String mGameUrl) {
        this.mGameUrl = mGameUrl;
    }

    public String get__SER_URL__() {
        return __SER_URL__;
    }

    public void set__SER_URL__(String __SER_URL__) {
        this.__SER_URL__ = __SER_URL__;
    }

    public void set__PLATFORM_ID__(String __PLATFORM_ID__) {
        this.__PLATFORM_ID__ = __PLATFORM_ID__;
    }

    public void setDataStr(String dataStr) {
        this.dataStr = dataStr;
    }
}
