/*
 * Holds the string keys used to look up the SDK's app id, app key and debug switch, the Radid, Pid
 * and Rsid ids, settings for several analytics and advertising services, and the environment.
 * Every key begins with "Q1_".
 */
package com.q1.sdk.constant;

public class MetaConstants {

    public static final String KEY_APPID = "Q1_APPID";
    public static final String KEY_APPKEY = "Q1_APPKEY";


    public static final String KEY_DEBUG               = "Q1_DEBUG";

    /**
     * These three keys are in mixed case, unlike the all-capital keys around them. Java string
     * matching is case-sensitive, so a lookup has to use this exact spelling.
     */
    public static final String KEY_RADID = "Q1_Radid";
    public static final String KEY_PID = "Q1_Pid";
    public static final String KEY_RSID = "Q1_Rsid";


    public static final String KEY_TOUTIAO_APPID      = "Q1_TOUTIAO_APPID";
    public static final String KEY_KUAISHOU_APPID     = "Q1_KUAISHOU_APPID";
    public static final String KEY_KUAISHOU_APPNAME   = "Q1_KUAISHOU_APPNAME";
    public static final String KEY_SENSORS_SERVER_URL = "Q1_SENSORS_SERVER_URL";
    public static final String KEY_BAIDU_SET_ID       = "Q1_BAIDU_SET_ID";
    public static final String KEY_TENCENT_SET_ID     = "Q1_TENCENT_SET_ID";
    public static final String KEY_TENCENT_APP_SECRET = "Q1_TENCENT_APP_SECRET";
    public static final String KEY_BAIDU_APP_SECRET   = "Q1_BAIDU_APP_SECRET";
    public static final String KEY_THINKING_APPID     = "Q1_THINKING_APPID";
    public static final String KEY_THINKING_URL       = "Q1_THINKING_URL";
    public static final String KEY_ENVIRONMENT        = "Q1_ENVIRONMENT";

}
