/*
 * Defines the string keys for analytics reporting: event names for screens shown, taps, network
 * call outcomes and SDK lifecycle steps, followed by the parameter keys sent with those events.
 * The string value identifies an event, not the field name, so editing a value creates a new event
 * key while renaming a field does not. The fields are static but not final, so they are not
 * compile-time constants and their values are read at run time wherever they are used. Most values
 * follow a pattern: show_ for a screen appearing, screen_click_ for a tap, request_ plus _suc or
 * _failed for a call outcome, and q1_ for SDK milestones.
 */
package com.q1.sdk.constant;

/**
 * 数据上报的事件key及参数key
 */
public class ReportConstants {

    public static String SHOW_FIRST_PRI_UI = "show_first_pri_ui";//弹出第一次同意隐私政策

    /**
     * Agree and refuse are separate keys rather than one key with a result parameter, so each
     * consent outcome is counted as its own event; the two screen events in this group start with
     * show_ instead of pri_.
     */
    public static String PRI_CLICK_AGREEMENT_AGREE = "pri_click_agreement_agree";//同意隐私政策协议

    public static String PRI_CLICK_AGREEMENT_REFUSE = "pri_click_agreement_refuse";//拒绝隐私政策协议

    public static String SHOW_PRIVACY_POLICY_UI = "show_privacy_policy_ui";//弹出隐私政策弹出层

    /**
     * The value ends in children_privacy although the field says POLICY. The login, one-key and
     * registration children-policy keys use the same suffix.
     */
    public static String PRI_CLICK_CHILDREN_POLICY = "pri_click_children_privacy";//点击儿童政策

    public static String PRI_CLICK_USER_AGREEMENT = "pri_click_user_agreement"; //点击用户协议

    public static String PRI_CLICK_PRIVACY_POLICY = "pri_click_privacy_policy"; //点击隐私政策

    /**
     * This failure key ends in _error, not the _failed suffix used by the request_ events, so
     * matching on _failed will not pick it up.
     */
    public static String Q1_INIT_SDK_ERROR = "q1_init_sdk_error"; //初始化失败

    public static String Q1_INIT_SDK = "q1_init_sdk"; //初始化

    public static String Q1_AUTO_LOGIN = "q1_auto_login";//自动登录

    /**
     * The field is named USER_AUTO_SUC, but its value is the auto-login key with _suc appended,
     * which pairs it with the attempt event above.
     */
    public static String Q1_USER_AUTO_SUC = "q1_auto_login_suc";//自动登录成功

    /**
     * These two values differ only in mobile versus localmobile, and both keep the regeist
     * spelling. Respelling either value makes it report under a new key.
     */
    public static String SHOW_REGEISt_RESULT_MOBILE_ALERT = "show_regeist_result_mobile_alert";//自动登录弹窗已绑定手机号

    public static String SHOW_REGEISt_RESULT_LOCALMOBILE_ALERT = "show_regeist_result_localmobile_alert";//自动登录弹窗未绑定手机号


    /**
     * The upgrade prompt has one show event and one tap event for each of its three buttons.
     */
    public static String SHOW_UPGRADE_UI = "show_upgrade_ui";//账号升级到普通账号

    public static String UPGRADE_CLICK_BIND_ACCOUNT = "upgrade_click_bind_account";//升级-点击绑定账号

    public static String UPGRADE_CLICK_BIND_PHONE = "upgrade_click_bind_phone";//升级-点击绑定手机号

    public static String UPGRADE_CLICK_NEXT_TIME = "upgrade_click_next_time";//升级-点击下一次再说

    public static String Q1_USER_LOGIN_SUC = "q1_user_login_suc";//登录成功

    public static String Q1_CALL_LOGIN = "q1_call_login"; //主动登陆
    public static String Q1_USER_REGISTER_SUC = "q1_user_register_suc";//注册成功

    /**
     * The game-progress milestones, from game start down to role level-up, all carry the q1_
     * prefix, like the init and login milestones.
     */
    public static String Q1_GAME_START = "q1_game_start";//开始开始游戏

    public static String REQUEST_PHONE_CAPTCHA_SUC = "request_phone_captcha_suc";//手机验证码请求成功

    public static String REQUEST_PHONE_CAPTCHA_FAILED = "request_phone_captcha_failed";//手机验证码请求失败

    public static String REQUEST_PHONE_LOGIN_SUC = "request_phone_login_suc";//手机验证码登录成功

    public static String REQUEST_PHONE_LOGIN_FAILED = "request_phone_login_failed";//手机验证码登录失败

    public static String Q1_SELECT_SERVER = "q1_select_server";//选择服务器

    public static String Q1_CREATE_ROLE = "q1_create_role";//创建游戏角色

    public static String Q1_ROLE_LOGIN = "q1_role_login";//游戏角色登录

    public static String Q1_ROLE_LEVEL_UP = "q1_role_level_up";//游戏角色升级

    /**
     * bind_click_next_time is distinct from bind_phone_click_next_time and
     * upgrade_bind_phone_click_next_time further down, so each of these is counted as its own
     * event.
     */
    public static String BIND_CLICK_NEXT_TIME = "bind_click_next_time";//绑定界面-【下次再说】

    /**
     * Payment has only this begin key here. The parameter keys at the end of the class named
     * orderNo, orderItem, payNum and orderSign name order details.
     */
    public static String Q1_PAY_BEGIN = "q1_pay_begin";//支付开始

    /**
     * Each Shanyan step (init, pre-get, get-auth) has a success key and a failed key with the same
     * stem.
     */
    public static String REQUEST_SHANYAN_INIT_SUC = "request_shanyan_init_suc";//闪验初始化成功

    public static String REQUEST_SHANYAN_INIT_FAILED = "request_shanyan_init_failed";//闪验初始化失败

    public static String REQUEST_GET_CONFIG_SUC = "request_get_config_suc";//Http请求Sdk配置信息成功

    public static String REQUEST_GET_CONFIG_FAILED = "request_get_config_failed";//Http请求Sdk配置信息失败

    /**
     * The field names spell PERGET while the values spell preget, and only the value is reported.
     */
    public static String REQUEST_SHANYAN_PERGET_SUC = "request_shanyan_preget_suc";//闪验预取号请求成功

    public static String REQUEST_SHANYAN_PERGET_FAILED = "request_shanyan_preget_failed";//闪验预取号请求失败

    public static String REQUEST_SHANYAN_GETAUTH_SUC = "request_shanyan_getauth_suc";//闪验获取授权成功

    public static String REQUEST_SHANYAN_GETAUTH_FAILED = "request_shanyan_getauth_failed";//闪验获取授权失败

    /**
     * The values spell bingphone and nobing_phone, unlike the bind_phone used in other keys, so
     * searching for bind_phone misses them.
     */
    public static String SHOW_MOBILE_DIFF_BINDPHONE_ALERT = "show_mobile_diff_bingphone_alert";//手机不一致

    public static String SHOW_NOBIND_PHONE_ALERT = "show_nobing_phone_alert";//未绑定

    public static String Q1_GET_USER_INFO_SUC = "q1_get_user_info_suc";//请求个人信息成功

    public static String Q1_GET_USER_INFO_FAILED = "q1_get_user_info_failed";//请求个人信息失败

    /**
     * The value joins accountexist without an underscore, while the field name splits it as
     * ACCOUNT_EXIST.
     */
    public static String REQUEST_CHECK_ACCOUNT_EXIST_SUC = "request_check_accountexist_suc";//请求账号是否存在成功

    public static String REQUEST_CHECK_ACCOUNT_EXIST_FAILED = "request_check_accountexist_failed";//请求账号是否存在失败

    public static String REQUEST_REGISTER_SUC = "request_register_suc"; //提交注册按钮请求成功

    public static String REQUEST_REGISTER_FAILED = "request_register_failed"; //提交注册按钮请求失败

    public static String REQUEST_ACCOUNT_LOGIN_SUC = "request_account_login_suc";//账号登录提交按钮请求成功

    public static String REQUEST_ACCOUNT_LOGIN_FAILED = "request_account_login_failed";//账号登录提交按钮请求失败

    public static String REQUEST_VISITOR_LOGIN_SUC = "request_visitor_login_suc";//游客登录提交按钮请求成功

    public static String REQUEST_VISITOR_LOGIN_FAILED = "request_visitor_login_failed";//游客登录提交按钮请求失败

    /**
     * Both keys carry the same comment, so only the _suc or _failed suffix tells the outcome. The
     * field spelling LOCALMOBLIE differs from the value, which is localmobile.
     */
    public static String REQUEST_CHECK_LOCALMOBLIE_SUC = "request_check_localmobile_suc";//检查本机存在的手机号是否被使用

    public static String REQUEST_CHECK_LOCALMOBLIE_FAILED = "request_check_localmobile_failed";//检查本机存在的手机号是否被使用

    public static String REQUEST_ONE_KEY_LOGIN_SUC = "request_onekey_login_suc";//一键登录提交按钮请求成功

    public static String REQUEST_ONE_KEY_LOGIN_FAILED = "request_onekey_login_failed";//一键登录提交按钮请求失败

    public static String REQUEST_SET_ACCOUNT_SUC = "request_set_account_suc";//设置账号提交按钮请求成功

    public static String REQUEST_SET_ACCOUNT_FAILED = "request_set_account_failed";//设置账号提交按钮请求失败

    public static String REQUEST_BIND_GET_CAPTCHA_SUC = "request_bind_get_captcha_suc";//绑定手机获取验证码成功

    public static String REQUEST_BIND_GET_CAPTCHA_FAILED = "request_bind_get_captcha_failed";//绑定手机获取验证码失败

    public static String REQUEST_BIND_SUBMIT_SUC = "request_bind_submit_suc";//绑定手机提交参数成功

    public static String REQUEST_BIND_SUBMIT_FAILED = "request_bind_submit_failed";//绑定手机提交参数失败

    public static String REQUEST_SETTING_PW_SUC = "request_setting_pw_suc";//设置密码提交按钮请求成功

    public static String REQUEST_SETTING_PW_FAILED = "request_setting_pw_failed";//设置密码提交按钮请求失败

    public static String REQUEST_REFRESH_SESSION_SUC = "request_refresh_session_suc";//刷新session成功

    public static String REQUEST_REFRESH_SESSION_FAILED = "request_refresh_session_failed";//刷新session失败

    /**
     * The lifecycle keys cover only restart, resume and pause. This class defines no key for any
     * other lifecycle callback.
     */
    public static String Q1_RESTART = "q1_restart";//生命周期回调restart

    public static String Q1_RESUME = "q1_resume";//生命周期回调resume

    public static String Q1_PAUSE = "q1_pause";//生命周期回调pause

    /**
     * URL and RESULT_CODE are parameter keys, not event names. Their values, url and camelCase
     * resultCode, match the style of the key section at the end of the class.
     */
    public static String URL = "url";

    public static String RESULT_CODE = "resultCode";

    /**
     * These three click keys use the joined bindaccount_ prefix, while the request_ keys below use
     * bind_account. The field ending CLICK_IND has the value ending click_bind.
     */
    public static String BIND_ACCOUNT_PW_CLICK_BIND = "bindaccount_pw_click_bind";

    public static String BIND_ACCOUNT_CAPTCHA_CLICK_CAPTCHA = "bindaccount_captcha_click_captcha";

    public static String BIND_ACCOUNT_CAPTCHA_CLICK_IND = "bindaccount_captcha_click_bind";


    /**
     * The pw, getcaptcha and captcha pairs below reuse the same comments, so only the value stem
     * separates the password submit, the code request and the code submit.
     */
    public static String REQUEST_BIND_ACCOUNT_PW_SUC = "request_bind_account_pw_suc";//绑定界面-绑定提交按钮请求成功

    public static String REQUEST_BIND_ACCOUNT_PW_FAILED = "request_bind_account_pw_failed";//绑定界面-绑定提交按钮请求失败

    /**
     * The field says GETECAPTCHA, but the reported value says getcaptcha.
     */
    public static String REQUEST_BIND_ACCOUNT_GETECAPTCHA_SUC = "request_bind_account_getcaptcha_suc";//绑定界面-绑定获取验证码按钮请求成功

    public static String REQUEST_BIND_ACCOUNT_GETECAPTCHA_FAILED = "request_bind_account_getcaptcha_failed";//绑定界面-绑定获取验证码按钮请求失败

    public static String REQUEST_BIND_ACCOUNT_CAPTCHA_SUC = "request_bind_account_captcha_suc";//绑定界面-绑定提交按钮请求成功

    public static String REQUEST_BIND_ACCOUNT_CAPTCHA_FAILED = "request_bind_account_captcha_failed";//绑定界面-绑定提交按钮请求失败
    //================================== 账号登录页 ===========================================

    public static String SHOW_ACCOUNT_LOGIN_UI = "show_account_login_ui";//弹出账号登录界面

    /**
     * Taps on the account login screen use the account_click_ prefix. The exception is the three
     * agreement links, which use login_click_.
     */
    public static String ACCOUNT_CLICK_BACK_ONEKEY = "account_click_back_onekey";//账号登录-返回一键登录

    public static String ACCOUNT_CLICK_LOGIN = "account_click_login";//账号登录-点击登录

    public static String LOGIN_CLICK_USER_AGREEMENT = "login_click_user_agreement";//登录界面-点击用户协议

    public static String LOGIN_CLICK_PRIVACY_POLICY = "login_click_privacy_policy";//登录界面-点击隐私政策

    public static String LOGIN_CLICK_CHILDREN_POLICY = "login_click_children_privacy";//登录界面-点击儿童政策

    /**
     * The field FORGER_PW reports the value account_click_forget_pw.
     */
    public static String ACCOUNT_CLICK_FORGER_PW = "account_click_forget_pw";//账号登录-忘记密码

    public static String ACCOUNT_CLICK_PHONE_LOGIN = "account_click_phone_login";//账号登录-一键手机登录

    public static String ACCOUNT_CLICK_REGISTER = "account_click_register";//账号登录-注册新的账号

    public static String ACCOUNT_CLICK_CLOSE = "account_click_close";//账号登录-X关闭页面

    //================================== 手机登录页 ===========================================

    public static String SHOW_PHONE_LOGIN_UI = "show_phone_login_ui";//手机登录界面

    /**
     * Phone login taps use phone_click_, but the visitor-login tap defined near the end uses
     * phone_login_click_ instead.
     */
    public static String PHONE_CLICK_BACK_ONEKEY = "phone_click_back_onekey";//手机登录-返回一键登录

    public static String PHONE_CLICK_CAPTCHA = "phone_click_captcha";//手机登录-获取验证码

    public static String PHONE_CLICK_ACCOUNT_LOGIN = "phone_click_account_login";//手机登录-账号登录

    public static String PHONE_CLICK_LOGIN = "phone_click_login";//手机登录-点击登录

    public static String PHONE_CLICK_CLOSE = "phone_click_close";//手机登录-X关闭登录界面

    //================================== 忘记密码页 ===========================================
    public static String SHOW_FORGOT_PASSWORD_UI = "show_forgot_password_ui";//账号登录-弹出忘记密码界面

    /**
     * These two values share one comment, so the suffix alone marks whether the find-password code
     * request succeeded or failed.
     */
    public static String REQUEST_FINDPW_CAPTCHA_SUC = "request_findpw_captcha_suc";//找回密码界面-获取验证码

    public static String REQUEST_FINDPW_CAPTCHA_FAILED = "request_findpw_captcha_failed";//找回密码界面-获取验证码

    public static String FINDPW_CLICK_GETCAPTCHA = "findpw_click_get_captcha";//忘记密码-获取验证码

    /**
     * findpw_click_confirm records the tap itself, while request_findpw_suc and
     * request_findpw_failed below record the outcome of the find-password request.
     */
    public static String FINDPW_CLICK_CONFIRM = "findpw_click_confirm";//忘记密码-确认

    public static String REQUEST_FINDPW_SUC = "request_findpw_suc";//忘记密码-找回密码请求成功

    public static String REQUEST_FINDPW_FAILED = "request_findpw_failed";//忘记密码-找回密码请求失败

    public static String FINDPW_CLICK_NEED_HELP = "findpw_click_need_help";//忘记密码-绑定其他手机(不是绑定的手机)

    //================================== 一键登录页 ===========================================
    public static String SHOW_ONEKEY_LOGIN_UI = "show_onekey_login_ui";//弹出一键登录界面

    /**
     * The one-key screen has one more agreement link than the other login screens: the operator
     * agreement.
     */
    public static String ONEKEY_CLICK_PRIVACY_POLICY = "onekey_click_privacy_policy";//一键登录-点击隐私政策

    public static String ONEKEY_CLICK_USER_AGREEMENT = "onekey_click_user_agreement";//一键登录-点击用户协议

    public static String ONEKEY_CLICK_CHILDREN_POLICY = "onekey_click_children_privacy";//一键登录-点击儿童隐私保护

    public static String ONEKEY_CLICK_OPERATOR_AGREEMENT = "onekey_click_operator_agreement";//一键登录-点击运营商协议

    public static String ONEKEY_CLICK_ONEKEY_LOGIN = "onekey_click_onekey_login";//一键登录-点击一键登录

    public static String ONEKEY_CLICK_ACCOUNT_LOGIN = "onekey_click_account_login";//一键登录-账号密码登录

    public static String ONEKEY_CLICK_MOBILE_LOGIN = "onekey_click_mobile_login";//一键登录-其他手机登录

    public static String ONEKEY_CLICK_VISITOR_LOGIN = "onekey_click_visitor_login";//一键登录-游客登录

    public static String ONEKEY_CLICK_CLOSE_UI = "onekey_click_close_ui";//一键登录-X关闭页面


    //================================== 绑定手机号页 ===========================================
    public static String SHOW_BIND_PHONE_UI = "show_bind_phone_ui";//弹出游客绑定手机号界面

    /**
     * The visitor bind-phone screen reports bind_phone_click_ taps, while the upgrade flow further
     * down reports its own upgrade_bind_phone_click_ taps.
     */
    public static String BIND_PHONE_CLICK_GET_CAPTCHA = "bind_phone_click_get_captcha";//绑定手机-点击获取验证码

    public static String BIND_PHONE_CLICK_CONFIRM = "bind_phone_click_confirm";//绑定手机-点击绑定

    public static String BIND_PHONE_CLICK_NEXT_TIME = "bind_phone_click_next_time";//绑定手机-下一次再说
    //================================== 填写姓名、身份证 ===========================================


    public static String REQUEST_REAL_AUTH_SUC = "request_real_auth_suc";//填写姓名、身份证-点击确认

    /**
     * Both keys carry the confirm-tap comment, but their values are request outcomes marked by the
     * _suc and _failed suffixes.
     */
    public static String REQUEST_REAL_AUTH_FAILED = "request_real_auth_failed";//填写姓名、身份证-点击确认

    public static String SHOW_AUTH_UI = "show_auth_ui";//弹出实名认证界面

    public static String AUTH_CLICK_AUTH_CONFIRM = "auth_click_auth_confirm";//实名认证-点击填写姓名、身份证信息

    public static String AUTH_CLICK_NEXT_TIME = "auth_click_next_time";//实名认证-点击不再提示
    //================================== 隐私政策(弹出层)文档 ===========================================
    public static String SHOW_CHILDREN_UI = "show_children_privacy_ui"; //儿童隐私保护协议

    /**
     * SHOW_CHILDREN_UI reports show_children_privacy_ui, so its value and field name differ.
     */
    public static String SHOW_USER_AGREEMENT_UI = "show_user_agreement_ui"; //用户协议
    //================================== 账号注册页 ===========================================

    public static String SHOW_REGISTER_UI = "show_register_ui";//弹出账号注册界面

    /**
     * The agreement links here report under regeist_click_, while the register tap reports under
     * register_click_. Both spellings are separate keys in use.
     */
    public static String REGEIST_CLICK_PRIVACY_POLICY = "regeist_click_privacy_policy";//账号注册-点击隐私政策

    public static String REGEIST_CLICK_USER_AGREEMENT = "regeist_click_user_agreement";//账号注册-点击用户协议

    public static String REGEIST_CLICK_CHILDREN_POLICY = "regeist_click_children_privacy";//账号注册-点击儿童政策

    public static String REGISTER_CLICK_REGISTER = "register_click_register";//账号注册-点击确认注册

    /**
     * The field starts with REQUEST_, but the value starts with register_click_, so by value it
     * groups with the registration taps.
     */
    public static String REQUEST_CLICK_ACCOUNT_EXIST = "register_click_account_exist";//账号注册-点击账号已存在


    //======================================================================
    //================================== 账号登录绑定 ==============================================
    // ===================================================================

    public static String SHOW_BIND_ACCOUNT_UI = "show_bindaccount_ui";// 账号对应绑定页面

    /**
     * bind_click_next_step and bind_click_next_time are the two keys sharing the bind_click_
     * prefix.
     */
    public static String BIND_CLICK_NEXT_STEP = "bind_click_next_step";// 绑定引导 - 【下一步】按钮

    public static String REQUEST_BIND_SECURITY_PHONE_SUC = "request_bind_security_phone_suc";// 账号绑定页面-获取验证码成功

    /**
     * The success key is commented as the bind page and the failure key as the bind guide, but
     * both use the request_bind_security_phone stem.
     */
    public static String REQUEST_BIND_SECURITY_PHONE_FAILED = "request_bind_security_phone_failed";// 绑定引导 - 获取验证码失败

    /**
     * Its comment matches SHOW_BIND_PHONE_UI, but the value adds upgrade_, so the two screens
     * report separately.
     */
    public static String SHOW_UPGRADE_BIND_PHONE_UI = "show_upgrade_bind_phone_ui";// 弹出游客绑定手机号界面

    public static String UPGRADE_BIND_PHONE_CLICK_CAPTCHA = "upgrade_bind_phone_click_captcha";// 游客升级手机 - 点击获取验证码按钮

    public static String UPGRADE_BIND_PHONE_CLICK_BIND = "upgrade_bind_phone_click_bind";// 游客升级手机 - 【绑定】按钮

    public static String UPGRADE_BIND_PHONE_CLICK_NEXT_TIME = "upgrade_bind_phone_click_next_time";// 游客升级手机 - 【下次再说】按钮

    /**
     * Upgrade binding has a submit pair and a code pair, each with _suc and _failed values.
     */
    public static String REQUEST_UPGRADE_BIND_PHONE_SUC = "request_upgrade_bind_phone_suc";// 游客升级账号 - 绑定手机提交成功

    public static String REQUEST_UPGRADE_BIND_PHONE_FAILED = "request_upgrade_bind_phone_failed";// 游客升级账号 - 绑定手机提交失败

    public static String REQUEST_UPGRADE_BIND_CAPTCHA_SUC = "request_upgrade_bind_captcha_suc";// 游客升级账号 - 获取验证码成功

    public static String REQUEST_UPGRADE_BIND_CAPTCHA_FAILED = "request_upgrade_bind_captcha_failed";// 游客升级账号 - 获取验证码失败

    public static String SET_ACCOUNT_CLICK_CONFIRM = "set_account_click_confirm";// 设置账号 - 点击确认按钮

    public static String SHOW_BIND_ACCOUNT_PW_UI = "show_bind_account_pw_ui";//绑定界面-弹出绑定账号界面

    public static String SHOW_BIND_ACCOUNT_CAPTCHA_UI = "show_bind_account_captcha_ui";//绑定界面-弹出绑定验证码界面

    public static String SHOW_SET_ACCOUNT_UI = "show_set_account_ui";// 设置账号 - 弹出修改账号界面

    //======================================================================
    //================================== 游客绑定 ==============================================
    // ===================================================================

    public static String SHOW_SET_PW_UI = "show_set_password_ui"; // 设置密码 - 弹出修改密码界面

    public static String SETTING_PW_CLICK_SUBMIT = "setting_pw_click_submit";// 设置密码 - 点击提交按钮

    /**
     * This value has no click_ (setting_pw_next_time), unlike the submit tap beside it.
     */
    public static String SETTING_PW_NEXT_TIME = "setting_pw_next_time";// 设置密码 - 点击下次再说


    //======================================================================
    //================================== 找回密码页面 ===========================================
    // ===================================================================
    public static String SHOW_RESTPWD_UI = "show_resetpw_ui";  //弹出忘记密码页面

    /**
     * The fields say RESTPWD and the values say resetpw. This confirm pair records the request
     * result, and the click key below records the tap.
     */
    public static String REQUEST_RESTPWD_CONFIRM_SUC = "request_resetpw_confirm_suc";

    public static String REQUEST_RESTPWD_CONFIRM_FAILED = "request_resetpw_confirm_failed";

    public static String RESTPWD_CLICK_CONFIRM = "resetpw_click_confirm";// 忘记密码 - 点击


    /**
     * This visitor-login tap uses the phone_login_click_ prefix, not the phone_click_ prefix of
     * the other phone login taps.
     */
    public static String PHONE_LOGIN_CLICK_VISITOR_LOGIN = "phone_login_click_visitor_login";
    //=================================== key ==================================================

    public static String IS_NEW_USER = "isNewUser";

    /**
     * This key and the rest below are parameter names in camelCase, sent along with events rather
     * than reported as events.
     */
    public static String USERID = "userId";

    /**
     * ACCOUNT, MOBILE and CAPTCHA hold the same values as the RequestKeys fields with those names.
     */
    public static String ACCOUNT = "account";

    public static String MOBILE = "mobile";

    public static String CAPTCHA = "captcha";

    public static String MSG = "msg";

    public static String ORDER_NO = "orderNo";//订单号

    public static String ORDER_ITEM = "orderItem";//商品描述

    /**
     * ORDER_NUM reports under the name payNum, not a name built from the field.
     */
    public static String ORDER_NUM = "payNum";//支付金额金额

    public static String ORDER_SIGN = "orderSign";//sign
}
