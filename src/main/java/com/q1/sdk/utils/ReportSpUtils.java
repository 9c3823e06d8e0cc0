/*
 * Keeps the last reported role details and two launch counters in SpUtils under fixed keys. save
 * merges an EventParams into storage field by field, and the getters read the values back. id and
 * gameUserId give "0" when nothing is stored, and the int getters give 0. The first-start flag and
 * start count only read and write their keys; callers decide when to change them.
 */
package com.q1.sdk.utils;

import android.text.TextUtils;

import com.q1.common.util.SpUtils;
import com.q1.sdk.entity.EventParams;

/**
 * 最近一次上报的角色信息及上报用的启动计数, kept in SpUtils. save keeps the stored value of every
 * field the event leaves empty (or &lt;= 0), so events that carry only a user id do not wipe it.
 */
public class ReportSpUtils {

    private static final String REPORT_ROLE_ID = "q1_report_role_id";
    private static final String REPORT_ROLE_NAME = "q1_report_role_name";
    private static final String REPORT_ROLE_LEVEL = "q1_report_role_level";
    private static final String REPORT_VIP_LEVEL = "q1_report_vip_level";
    private static final String REPORT_SERVER_ID = "q1_report_server_id";
    private static final String REPORT_GAME_USER_ID = "q1_report_game_user_id";
    private static final String REPORT_IS_FIRST = "q1_report_is_first";
    private static final String REPORT_START_NUM = "q1_report_start_num";

    public static void save(EventParams params) {
        // TextUtils.isEmpty treats null and "" alike, so neither one clears a stored value.
        if (!TextUtils.isEmpty(params.getRoleId())) {
            SpUtils.putString(REPORT_ROLE_ID, params.getRoleId());
        }
        if (!TextUtils.isEmpty(params.getRoleName())) {
            SpUtils.putString(REPORT_ROLE_NAME, params.getRoleName());
        }
        // Only positive numbers are written. A level 0 event leaves a stored 35 in place, so save
        // can never reset a level to 0.
        if (params.getRoleLevel() > 0) {
            SpUtils.putInt(REPORT_ROLE_LEVEL, params.getRoleLevel());
        }
        if (params.getVipLevel() > 0) {
            SpUtils.putInt(REPORT_VIP_LEVEL, params.getVipLevel());
        }
        if (params.getServerId() > 0) {
            SpUtils.putInt(REPORT_SERVER_ID, params.getServerId());
        }
        if (!TextUtils.isEmpty(params.getGameUserId())) {
            SpUtils.putString(REPORT_GAME_USER_ID, params.getGameUserId());
        }
    }

    public static String id() {
        String id = SpUtils.getString(REPORT_ROLE_ID);
        // A missing or empty id comes back as "0", so callers always get a non-empty string.
        return TextUtils.isEmpty(id) ? "0" : id;
    }

    public static String name() {
        // Unlike id, name has no default here; what it gives when unset depends on
        // SpUtils.getString.
        return SpUtils.getString(REPORT_ROLE_NAME);
    }

    public static int level() {
        return SpUtils.getInt(REPORT_ROLE_LEVEL, 0);
    }

    public static int vipLevel() {
        return SpUtils.getInt(REPORT_VIP_LEVEL, 0);
    }

    public static int serverId() {
        return SpUtils.getInt(REPORT_SERVER_ID, 0);
    }

    public static String gameUserId() {
        String id = SpUtils.getString(REPORT_GAME_USER_ID);
        return TextUtils.isEmpty(id) ? "0" : id;
    }

    /**
     * 1 until the first app start has been reported, then 0
     */
    public static int isFirst() {
        // The default of 1 makes a fresh install read as a first start until saveFirst(0) is
        // called.
        return SpUtils.getInt(REPORT_IS_FIRST, 1);
    }

    public static void saveFirst(int first) {
        SpUtils.putInt(REPORT_IS_FIRST, first);
    }

    public static int getStartNum() {
        // Returns 0 before saveStartNum has ever been called.
        return SpUtils.getInt(REPORT_START_NUM, 0);
    }

    public static void saveStartNum(int num) {
        SpUtils.putInt(REPORT_START_NUM, num);
    }
}
