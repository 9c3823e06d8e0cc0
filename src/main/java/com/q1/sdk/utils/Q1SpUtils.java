/*
 * Stores and reads the SDK's persisted state through SpUtils under fixed keys: session tokens,
 * user id, login type and phone, channel ids, the device OAID, privacy consent flags, a launch
 * counter and a flag telling whether the mender API still needs calling. Getters supply their own
 * defaults where the code passes one, so a fresh install reads those values. savePolicy and
 * getPolicy take the key from the caller, so a tag equal to one of the fixed key strings reads or
 * writes that same entry.
 */
package com.q1.sdk.utils;

import com.q1.common.util.SpUtils;
import com.q1.sdk.locator.ServiceLocator;

public class Q1SpUtils {

    /**
     * These strings are the stored keys; changing one leaves values saved under the old text
     * unreachable.
     */
    private static final String Q1_ACCESS_TOKEN = "q1_access_token";

    private static final String Q1_OAID = "q1_oaid";

    private static final String Q1_PRI_POLICY = "q1_pri_policy";

    private static final String Q1_RADID = "q1_radid";

    private static final String Q1_REFRESH_TOKEN = "q1_refresh_token";

    private static final String Q1_RSID = "q1_rsid";

    private static final String Q1_SAVE_LOGIN_TYPE = "q1_save_login_type";

    private static final String Q1_SAVE_PHONE = "q1_save_phone";

    private static final String Q1_NEED_MENDER_FLAG = "q1_need_mender_flag";

    private static final String Q1_START_NUM = "q1_start_num";

    private static final String Q1_USER_ID = "q1_user_id";

    private static final String Q1_CHANNEL_PRI_POLICY = "q1_channel_pri_policy";


    /**
     * 获取accessToken
     *
     * @return
     */
    public static String getAccessToken() {
        return SpUtils.getString(Q1_ACCESS_TOKEN);
    }

    /**
     * 获取保存的登录类型，未保存时使用默认登录类型
     *
     * @return
     */
    public static int getLoginType() {
        // The default is evaluated on every call, so the config service must be reachable even
        // when a login type has been saved.
        return SpUtils.getInt(Q1_SAVE_LOGIN_TYPE, ServiceLocator.getConfigService().getLoginMainPage());
    }

    /**
     * 获取oaid
     *
     * @return
     */
    public static String getOaid() {
        return SpUtils.getString(Q1_OAID);
    }

    public static boolean getPolicy(String tag, boolean def) {
        return SpUtils.getBoolean(tag, def);
    }

    /**
     * 获取radid
     *
     * @return
     */
    public static String getRadid() {
        return SpUtils.getString(Q1_RADID);
    }

    /**
     * getRefreshToken
     *
     * @return
     */
    public static String getRefreshToken() {
        return SpUtils.getString(Q1_REFRESH_TOKEN);
    }

    /**
     * 获取rsid
     *
     * @return
     */
    public static String getRsid() {
        return SpUtils.getString(Q1_RSID);
    }

    public static String getSavePhone() {
        return SpUtils.getString(Q1_SAVE_PHONE);
    }

    /**
     * 获取启动次数
     *
     * @return
     */
    public static int getStartNum() {
        // Defaults to 1 when nothing is stored.
        return SpUtils.getInt(Q1_START_NUM, 1);
    }

    public static String getUserId() {
        return SpUtils.getString(Q1_USER_ID);
    }

    /**
     * 是否同意隐私协议
     *
     * @return
     */
    public static boolean hasAgreePrivacyPolicy() {
        return SpUtils.getBoolean(Q1_PRI_POLICY);
    }

    /**
     * 增加启动次数
     */
    public static void incrementStartNum() {
        // Reads the count, then stores one more. Nothing stored gives 2 (the default 1 plus 1),
        // and a stored 3 gives 4.
        SpUtils.putInt(Q1_START_NUM, getStartNum() + 1);
    }

    /**
     * 是否需要调用补量访问api
     *
     * @return
     */
    public static boolean needMender() {
        // Defaults to true, so the call counts as needed until saveNeedMender(false) is stored.
        return SpUtils.getBoolean(Q1_NEED_MENDER_FLAG, true);
    }

    /**
     * 保存accessToken
     *
     * @param token
     */
    public static void saveAccessToken(String token) {
        SpUtils.putString(Q1_ACCESS_TOKEN, token);
    }

    /**
     * 保存对隐私政策的同意
     *
     * @param agree
     */
    public static void saveAgreePrivacyPolicy(boolean agree) {
        SpUtils.putBoolean(Q1_PRI_POLICY, agree);
    }

    public static void saveLoginType(int type) {
        SpUtils.putInt(Q1_SAVE_LOGIN_TYPE, type);
    }

    /**
     * 是否需要调用补量访问api
     *
     * @param need
     */
    public static void saveNeedMender(boolean need) {
        SpUtils.putBoolean(Q1_NEED_MENDER_FLAG, need);
    }

    /**
     * 保存OAID
     *
     * @param oaid
     */
    public static void saveOaid(String oaid) {
        SpUtils.putString(Q1_OAID, oaid);
    }

    public static void savePhone(String phone) {
        SpUtils.putString(Q1_SAVE_PHONE, phone);
    }

    /**
     * 保存隐私协议
     *
     * @param tag
     * @param agree
     */
    public static void savePolicy(String tag, boolean agree) {
        // tag is used as the raw key and shares the namespace with the fixed keys; read it back
        // with getPolicy and the same tag.
        SpUtils.putBoolean(tag, agree);
    }

    /**
     * 保存radid
     *
     * @param radid
     */
    public static void saveRadid(String radid) {
        SpUtils.putString(Q1_RADID, radid);
    }

    /**
     * 保存刷新token
     *
     * @param token
     */
    public static void saveRefreshToken(String token) {
        SpUtils.putString(Q1_REFRESH_TOKEN, token);
    }

    /**
     * 保存 rsid
     *
     * @param rsid
     */
    public static void saveRsid(String rsid) {
        SpUtils.putString(Q1_RSID, rsid);
    }

    /**
     * 保存是否需要展示渠道隐私政策
     *
     * @param show
     */
    public static void saveShouldShowChannelPriPolicy(boolean show) {
        SpUtils.putBoolean(Q1_CHANNEL_PRI_POLICY, show);
    }

    public static void saveUserId(String uid) {
        SpUtils.putString(Q1_USER_ID, uid);
    }

    /**
     * 是否需要展示渠道隐私政策
     *
     * @return
     */
    public static boolean shouldShowChannelPrivacyPolicy() {
        // Defaults to true, so the channel policy shows until
        // saveShouldShowChannelPriPolicy(false) is stored.
        return SpUtils.getBoolean(Q1_CHANNEL_PRI_POLICY, true);
    }
}
