/*
 * Constants shared by the SDK layer and the H5 page: result codes carried in login and payment
 * replies, keys of incoming message JSON, the user event codes that select a handler action, and
 * analytics event codes.
 */
package com.sdk.base;

public class SDKDef {

    public class CommResultCode {
        public static final int RESULT_OK = 0; //成功
        public static final int RESULT_REFUSE = 1; // 用户拒绝
        public static final int RESULT_REFUSE_FOREVER = 2; // 用户永久拒绝
        public static final int RESULT_REFUSE_CANCEL_PERMISSION = 3; // 用户拒绝并取消权限


        // code = 10001 登录->账号和密码错误
        public static final int RESULT_LOGIN_PASSWORD_ERROR = 10001;

        //免密支付返回码：1001:用户取消,1002:错误，1004：结束请求，1003：参数签名错误
        public static final int RESULT_FREE_CANCEL=1001;
        public static final int RESULT_FREE_ERROR=1002;
        public static final int RESULT_FREE_ORDER_SIGN_ERROR=1003;
        public static final int RESULT_FREE_FINISH=1004;
        public static final int RESULT_FREE_AUDIT=1005;

    }



    /**
     * Keys looked up in incoming H5 message JSON; PlatformMsgHandler reads funcname to pick the
     * method that a TRACK event runs.
     */
    public static final String EVENT_ID = "eventID";
    public static final String EVENT_TAG = "tag";
    public static final String EVENT_FUNC_NAME = "funcname";

    /**
     * PlatformMsgHandler.onReceiveH5Msg switches on these codes, and Q1PlatformMsgHandler sends
     * its login reply under LOGIN. That switch ignores codes that have no case there, such as
     * ACCOUNT or HTTP_POST.
     */
    public class UserEvent {
        public static final int LOGIN = 0;
        public static final int LOGOUT = 1;
        public static final int OTHER_LOGIN = 2;
        public static final int ACCOUNT = 3;
        public static final int INFO = 4;
        public static final int REAL_NAME = 5;
        public static final int PAY = 6;
        public static final int HTTP_GET = 7;
        public static final int HTTP_POST = 8;

        public static final int TRACK = 9;
    }

    public class AnalyticsEvent {
        public static final int RoleLogin = 0;
        public static final int RoleCreate = 1;
        public static final int Pay = 2;
        public static final int LevelUp = 3;
        public static final int StartEvent = 4;
        public static final int UserEvent = 5;

        public static final int VIPLevelUp = 6;
        public static final int TotalRevenue = 7;
        public static final int ProfileAppend = 8;
        public static final int ProfileSetOnce = 9;
        public static final int ProfileSet = 10;

        public static final int TrackEvent = 11;
    }

    ;

}
