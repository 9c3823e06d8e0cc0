/*
 * Reads SDK settings from the app manifest's meta-data through MetaUtils. Numeric ids are read
 * first as an int. appId and pid turn a missing or zero value into an empty string, while the
 * other int-first getters retry the same key as a string. appKey also depends on Q1Sdk's sandbox
 * flag, so it returns a different key in sandbox mode.
 */
package com.q1.sdk.utils;

import com.q1.common.util.MetaUtils;
import com.q1.sdk.context.Q1Sdk;

/**
 * manifest配置信息工具类
 *
 */
public class Q1MetaUtils {

    /**
     * 配置appId
     *
     * @return
     */
    public static String appId() {
        // An absent key and an explicit 0 both read as 0 and both give the empty string; a value
        // of 1001 gives "1001".
        int meta = MetaUtils.getInt("Q1_APPID", 0);

        if (meta == 0) {
            return "";
        }

        return "" + meta;
    }

    /**
     * 配置appKey
     *
     * @return
     */
    public static String appKey() {

        // In sandbox mode the Q1_DEBUG value is returned even when it is missing, and Q1_APPKEY is
        // not consulted as a fallback.
        if (Q1Sdk.getInstance().isSandbox()) {
            return debugKey();
        }

        return MetaUtils.getString("Q1_APPKEY");
    }

    /**
     * 获取debug
     * key
     *
     * @return
     */
    public static String debugKey() {
        return MetaUtils.getString("Q1_DEBUG");
    }

    /**
     * 取得百度APPSecret
     *
     * @return
     */
    public static String getBaiduAppSecret() {
        return MetaUtils.getString("Q1_BAIDU_APP_SECRET");
    }

    /**
     * 获取百度的激活ID
     *
     * @return
     */
    public static long getBaiduUserActionSetId() {
        // The int is widened to long, so the result always lies within int range.
        return MetaUtils.getInt("Q1_BAIDU_SET_ID");
    }

    /**
     * 环境
     *
     * @return
     */
    public static int getEnvironment() {
        // -1 is returned when the key is absent, and callers can't tell that apart from an
        // explicit -1.
        return MetaUtils.getInt("Q1_ENVIRONMENT", -1);
    }

    /**
     * 快手AppId
     *
     * @return
     */
    public static String getKuaishouAppId() {
        // A value declared as a number reads as a non-zero int. A textual value, an absent key or
        // 0 reads as 0 here, so the same key is reread as a string that defaults to empty.
        int meta = MetaUtils.getInt("Q1_KUAISHOU_APPID", 0);

        if (meta == 0) {
            return MetaUtils.getString("Q1_KUAISHOU_APPID", "");
        }

        return "" + meta;
    }

    /**
     * 获取快手监测appName
     *
     * @return
     */
    public static String getKuaishouAppName() {
        return MetaUtils.getString("Q1_KUAISHOU_APPNAME", "");
    }

    /**
     * 腾讯应用密钥
     *
     * @return
     */
    public static String getTencentAppSecret() {
        return MetaUtils.getString("Q1_TENCENT_APP_SECRET");
    }

    /**
     * 获取腾讯监测的激活Id
     *
     * @return
     */
    public static String getTencentUserActionSetId() {
        // Same int-then-string lookup as the app id getter above.
        int meta = MetaUtils.getInt("Q1_TENCENT_SET_ID", 0);

        if (meta == 0) {
            return MetaUtils.getString("Q1_TENCENT_SET_ID", "");
        }

        return "" + meta;
    }

    /**
     * 取得渠道pid
     *
     * @return
     */
    public static String pid() {
        // Unlike the int-then-string getters, no string retry is made, so only a non-zero int
        // value is returned.
        int meta = MetaUtils.getInt("Q1_Pid", 0);

        if (meta == 0) {
            return "";
        }

        return "" + meta;
    }

    /**
     * 取得radid
     *
     * @return
     */
    public static String radid() {
        return MetaUtils.getString("Q1_Radid");
    }

    /**
     * 取得rsid
     *
     * @return
     */
    public static String rsid() {
        return MetaUtils.getString("Q1_Rsid");
    }

    /**
     * 神策服务地址
     *
     * @return
     */
    public static String sensorsServerUrl() {
        return MetaUtils.getString("Q1_SENSORS_SERVER_URL");
    }

    /**
     * 获取thinking的appId
     *
     * @return
     */
    public static String thinkingAppId() {
        return MetaUtils.getString("Q1_THINKING_APPID", "");
    }

    /**
     * thinking 配置的URL
     *
     * @return
     */
    public static String thinkingServerUrl() {
        return MetaUtils.getString("Q1_THINKING_URL", "");
    }

    /**
     * 头条AppId
     *
     * @return
     */
    public static String toutiaoAppId() {
        int meta = MetaUtils.getInt("Q1_TOUTIAO_APPID", 0);

        if (meta == 0) {
            return MetaUtils.getString("Q1_TOUTIAO_APPID", "");
        }

        return "" + meta;
    }

}
