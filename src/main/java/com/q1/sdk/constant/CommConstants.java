/*
 * Gathers the SDK's shared int codes and string keys. These cover orientation modes, reply and
 * failure codes, permission arrays with their request codes, storage and preference names, config
 * switches, login and agreement screen codes, and payment types. The config switches are built by
 * shifting: CONFIG_MANGER is 2, CONFIG_SWITCH_ACCOUNT 4, CONFIG_PHONE 8, CONFIG_AUTH 16,
 * CONFIG_SERVER 32 (8 shifted by two), then 64, 128, 256 and 512, while CONFIG_PASS reuses
 * CONFIG_OPEN's 1. Apart from that reuse, each switch is its own single bit. Values repeat across
 * groups, so a number only means something inside its own group.
 */
package com.q1.sdk.constant;

import android.Manifest;

import java.net.HttpURLConnection;

public class CommConstants {

    public static final int AREA_ID = 100;

    public static final int CLIENT_TYPE = 2;
    /**
     * 横屏
     */
    public static final int LANDSCAPE = 0;
    /**
     * 竖屏
     */
    public static final int PORTRAIT = 1;
    public static final String KEY_SHARED_REJECT_PERMISSION = "reject_permission";
    public static final String KEY_SHARED_PARAMS_FREE = "freeParams"; // 用户的数据
    public static final String KEY_SHARED_PARAMS_BIND = "isBind";
    public static final String KEY_SHARED_PARAMS_REPORT_FREE_INFO = "reportFreeParamsInfo"; // 上报过的数据值 便于删除上报过的订单
    public static final String KEY_FREE_URL = "q1_free_url";
    public static final String KEY_FREE_BO = "q1_free_bo";
    public static final String FREE_EVENT = "pay"; //免费的订单提交接口界面显示的字样
    /**
     * 2000 is the SDK's own success status for the token request; it is not an HTTP status.
     */
    public static final int GET_TOKEN_SUCCESS = 2000;//获取sdk token时成功状态码
    /**
     * 竖屏加全面屏，一般用于登录界面
     */
    public static final int FORCE = 3;
    /**
     * 可以同时处理横竖屏，一般用于作为不固定方向的切换
     */
    public static final int OPTION = 2;

    /**
     * 重新登录返回码
     */
    public static final int CODE_LOGIN_EXPIRED = HttpURLConnection.HTTP_UNAUTHORIZED;

    /**
     * 重新刷新返回码
     */
    public static final int CODE_REFRESH_SESSION = HttpURLConnection.HTTP_FORBIDDEN;

    /**
     * 密码错误，需要重新登陆的返回码 后台定义
     */
    public static final int CODE_LOGIN_PASSWORD_ERROR = 7;
    /**上报在我之前拥有的手机号*/
    public static final int CODE_OWN_NUMBER = 1;
    /**上报我并不属于我的手机号*/
    public static final int CODE_NOT_OWN_NUMBER = 0;

    /**
     * 退出游戏的错误码
     */
    public static final int CODE_LOGIN_CANCEL = 1001;

    /**
     * 操作登录失败码
     */
    public static final int CODE_LOGIN_FAILURE = 1002;

    /**
     * 绑定手机第一步：检查手机号是否绑定账号失败
     */
    public static final int CODE_BIND_ACCOUNT_FAILURE = 1003;

    /**
     * 绑定手机第二步：走一键授权遇到其直播等情况下，自己处理成失败回调给开发者
     */
    public static final int CODE_BIND_AUTH_FAILURE = 1004;


    /**
     * This is the literal 500, the same number as HttpURLConnection.HTTP_INTERNAL_ERROR, whereas
     * the expired and refresh codes above take 401 and 403 from HttpURLConnection.
     */
    public static final int CODE_SERVER_ERR = 500;

    public static final String USER_INFO_FILE = "userinfo.cache";

    /**
     * 最多保存的日志行数
     */
    public static final int SAVE_MAX_LOGCAT_LINE = 10000;

    //读写权限
    public static final String[] PERMISSIONS_ARR_SDCARD = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    //读取手机状态权限
    public static final String[] PERMISSIONS_ARR_READ_PHONE_STATE = {Manifest.permission.READ_PHONE_STATE};

    //录音权限
    public static final String[] PERMISSIONS_ARR_RECORD_AUDIO = {Manifest.permission.RECORD_AUDIO};

    //拍照权限
    public static final String[] PERMISSIONS_ARR_CAMERA = {Manifest.permission.CAMERA};

    /**
     * The codes 0x0A to 0x0D are 10 to 13, one for each permission array above by name, and
     * REQUEST_CODE_PERMISSION is 0x400, which is 1024.
     */
    public static final int PERMISSION_SDCARD = 0x0A;
    public static final int PERMISSION_RECORD = 0x0B;
    public static final int PERMISSION_READ_PHONE_STATE = 0x0C;
    public static final int PERMISSION_CAMERA = 0x0D;
    public static final int REQUEST_CODE_PERMISSION = 0x400;

    /**
     * In this group 0 means success and 2 and 3 name bind-phone failures; no constant here holds
     * 1.
     */
    public static final int REQUEST_CODE_SUCCESS = 0; // 操作成功

    public static final int REQUEST_ERROR_NOT_BIND_PHONE = 2; // 未绑定手机号
    public static final int REQUEST_ERROR_ACCOUNT_BIND_PHONE_NOT_MATCH = 3; // 账号绑定的手机号与提交的不匹配

    public static final int ACCOUNT_REGISTER = 2;  //账号注册

    public static final String PRIVATE_FILE_NAME = "q1sdk";
    public static final String FILE_NAME_PROPERTIES = "q1sdk.properties";
    /**
     * This holds "account", the same string as KEY_SHARED_PARAMS_ACCOUNT further down.
     */
    public static final String FILE_NAME_ACCOUNT_HISTORY = "account";

    /**
     * The default level is kept as the String "1024", so it has to be parsed before it can be
     * compared with the int LOG_LEVEL_NONE.
     */
    public static final String PROPERTIES_DEFAULT_LOG_LEVEL = "1024";
    public static final String PROPERTIES_ENABLE_TRACK_LOG = "q1sdk_enable_track_log";
    public static final String PROPERTIES_LOG_LEVEL = "q1sdk_log_level";

    public static final int LOG_LEVEL_NONE = 0;

    /**
     * 0x04 and 0x20 are 4 and 32, two separate bits, so both can sit in one int at once: 4 | 32 is
     * 36.
     */
    public static final int FLAG_ENCRYPT_AES = 0x04,
            FLAG_ENCRYPT_AES_AND_SHA256 = 0x20;

    public static final String THINKING_APP_ID = "";
    public static final String THINKING_SERVER_URL = "";
    public static final int RESULTS_ERROR_CODE = -1;

    /**
     * 60 * 1000 is computed as an int and widened to long, giving 60000; divided by the 1000
     * interval below, that makes 60 countdown steps.
     */
    public final static long TOTAL_COUNTDOWN_TIME = 60 * 1000; // 总时间
    public final static long TOTAL_COUNTDOWN_SECOND = 1000; // 倒计时间隔

    public static final String FILE_NAME_CONFIG = "config.cache"; //储存配置相关的内容

    /**
     * 关闭
     */
    public static final int CONFIG_CLOSE = 0;

    /**
     * 打开
     */
    public static final int CONFIG_OPEN = 1;

    /**
     * 强制两步验证
     */
    public static final int CONFIG_MANGER = 2;

    /**
     * 是否强制切换账号
     */
    public static final int CONFIG_SWITCH_ACCOUNT = CONFIG_MANGER << 1;

    /**
     * 强制实名认证
     */
    public static final int CONFIG_PASS = CONFIG_OPEN;

    /**
     * 强制绑定手机
     */
    public static final int CONFIG_PHONE = CONFIG_SWITCH_ACCOUNT << 1;

    /**
     * 是否为真实的服务器
     */
    public static final int CONFIG_SERVER = CONFIG_PHONE << 2;

    /**
     * 一键登录
     */
    public static final int CONFIG_SERVER_CENTER = CONFIG_SERVER << 1;

    /**
     * 甲方设置修改界面
     */
    public static final int CONFIG_SETTING = CONFIG_SERVER_CENTER << 1;
    /**
     * 游客登录
     */
    public static final int CONFIG_GUEST = CONFIG_SETTING << 1;

    /**
     * 甲方设置修改密码
     */
    public static final int CONFIG_FIND_PASS = CONFIG_GUEST << 1;

    /**
     * 实名认证
     */
    public static final int CONFIG_AUTH = CONFIG_PHONE << 1;


    /**
     * 用户已完成授权
     */
    public static final int AUTO_SCREEN = 2;
    /**
     * 用户未开放此权限
     */
    public static final int NONE = 1;

    /**
     * This holds "q1sdk.properties", the same file name as FILE_NAME_PROPERTIES.
     */
    public static final String FILE_NAME_LOG_LECEL = "q1sdk.properties";

    /**
     * -1 lies outside BIND_ACCOUNT (3) and BIND_PHONE (5), so it cannot be mistaken for either of
     * them.
     */
    public static final int NO_BING_PHONE = -1; // 手机号校验1 未绑定

    //登录
    public static final int BIND_PHONE = 5;
    public static final int BIND_ACCOUNT = 3;

    /**
     * 0 and 1 choose how an account is bound, by captcha or by password.
     */
    public static final int BIND_ACCOUNT_FOR_CAPTCHA = 0;
    public static final int BIND_ACCOUNT_FOR_PW = 1;

    /*登录界面*/
    public static final int PRIVACY_AGREEMENT = 0; // 隐私协议
    /**
     * The screen codes are 0, 1, 2, 4 and 6. GLACIER_AGREEMENT is 1 and PRIVACY_AGREEMENT is 0,
     * while PROTOCOL_CODE_BINCHUAN is 0 and PROTOCOL_CODE_PRIVACY is 1, so screen codes and
     * protocol codes cannot be swapped for each other.
     */
    public static final int GLACIER_AGREEMENT = 1; // 冰川协议
    public static final int FIND_PASSWORD = 4; // 找回密码
    public static final int SECURITY_VERIFICARION = 6; // 安全型验证
    public static final int GO_ONE_KEY_LOGIN = 2; // 拉起一键登录

    //手机登录
    public static final int LOGIN_FOR_PHONE = 1;
    //普通登录
    public static final int LOGIN_FOR_ACCOUNT = 2;
    //一键登录
    public static final int LOGIN_FOR_ONE_KEY = 3;
    //游客登录
    public static final int LOGIN_FOR_GUEST_LOGIN = 4;
    //注册
    public static final int LOGIN_FOR_REGISTER = 5;

    // 账号类型
    public static final int NOT_AUTHENTICATION = 0; // 未完成认证
    public static final int AUTHENTICATION_PASSED = 1; // 已完成认证
    /**
     * NOT_OWN_NUMBER is 1 and OWN_NUMBER is 0. This is the opposite of the mapping CODE_OWN_NUMBER
     * and CODE_NOT_OWN_NUMBER use above.
     */
    public static final int NOT_OWN_NUMBER = 1; // 非本机号码
    public static final int OWN_NUMBER = 0; // 本机号码

    /**
     * Together with the two values above, account states run 0 not authenticated, 1 passed, and 2
     * for a minor.
     */
    public static final int AUTHENTICATION_IMMATURITY = 2; // 未成年

    // 支付方式
    public static final int PAY_WEIXIN = 1; // 微信支付
    public static final int PAY_ALIPAY = 2; // 支付宝支付

    /**
     * The values 1000, 1011 and 1022 belong to this group only; 1000 also appears as
     * CommResultCode.RESULT_LOGIN_CANCEL with a different meaning.
     */
    public static final int SHANYAN_GET_PHONE_INFO = 1022; //闪验获取手机号
    public static final int SHANYAN_AUTH_SUCCESS = 1000; //闪验授权成功
    public static final int SHANYAN_BACK_CODE = 1011; //闪验返回码
    // 点击类型
    public static final int SHANYAN_CLICK_TYPE = 1;
    // 返回响应 action
    public static final int SHANYAN_ACTION_CHECKBOX_UNSELECTED = 0; // checkbox当前未选中
    public static final int SHANYAN_ACTION_ID_CHECKBOX = 2; // 点击了checkbox
    // 点击响应
    public static final int SHANYAN_CLICK_OPERATOR_AGREEMENT = 0; // 点击移动协议
    public static final int SHANYAN_CLICK_USER_AGREEMENT = 1; // 点击用户协议
    public static final int SHANYAN_CLICK_PROTOCOL_PRIVACY = 2; // 点击隐私协议
    public static final int SHANYAN_CLICK_CHILD_AGREEMENT = 3; // 点击儿童画像隐私协议

    //闪验新增短信登录入口请求及返回码
    public static final int PHONE_LOGIN = 1;//进入此界面显示手机号后的“其他号码登录”
    /**
     * This holds 1, the same value as PHONE_LOGIN, so a code of 1 matches both.
     */
    public static final int PHONE_REGISTER_LOGIN = 1;//进入此界面显示手机号后的“其他号码登录”
    public static final int PHONE_LOGIN_JUMP_ACCOUNT_LOGIN = 0;//“其他号码登录”点击进入账号密码登录，进入账号登录界面，直接从账号登录返回时的返回码
    public static final int PHONE_LOGIN_JUMP_ACCOUNT_CENTER = 1;//“其他号码登录”点击进入账号密码登录，在账号中点击隐私协议或用户协议再返回时的返回码，表示跳回账号中心

    //协议编码
    public static final int PROTOCOL_CODE_BINCHUAN = 0;//冰川协议
    /**
     * The protocol codes run 0 to 3 with no gaps.
     */
    public static final int PROTOCOL_CODE_PRIVACY = 1;//隐私协议
    public static final int PROTOCOL_CODE_USER_PRIVACY = 2;//用户协议
    public static final int PROTOCOL_CODE_CHILD_PRIVACY = 3;//儿童隐私保护

    public static final int STATUS_AGREE = 1;//是否同意隐私协议


    public static final String KEY_SHARED_PARAMS_ACCOUNT = "account";

    /**
     * The registration callback kinds 1 and 2 share their numbers with LOGIN_FOR_PHONE and
     * LOGIN_FOR_ACCOUNT, so they only make sense as this pair.
     */
    public static final int LOGIN_CALLBACK_REGISTER = 1;//第一版的注册
    public static final int LOGIN_CALLBACK_REGISTER_BIND = 2;//第二版的注册

    //权限拒绝时间
    public static final int PERMISSION_REJECT_TIME = 2;
}
