/*
 * Names the actions the SDK reports, with each event one public static final String. They cover
 * account login and registration, role events, payment stages, opening the SDK, lifecycle
 * callbacks and update stages. Any comparison against these values has to use the exact string as
 * written.
 */
package com.q1.sdk.constant;

public class ActionConstants {
    
    public static final String SDK_LOGIN                           = "sdkLogin";	//SDK 帐号登录
    public static final String SDK_REGISTER                        = "sdkRegister";     //SDK 帐号注册
    
    public static final String USER_LOGIN                          = "userLogin";  	//用户登陆成功
    public static final String USER_LOGIN_ERROR                    = "userLoginError";  //用户登陆失败
    public static final String SDK_LOGIN_ERROR                     = "sdkLoginError";  //SDK 登录失败事件
    public static final String PAY_BEGIN                           = "payBegin";	//支付开始
    public static final String PAY_END                             = "payEnd";		//支付结束
    public static final String PAY_ERROR                           = "payError";	//支付失败
    public static final String PAY_CANCEL                          = "payCancel";	//支付取消
    /**
     * ROLE_LOGIN is the plain "login" while USER_LOGIN is "userLogin", so role login and user
     * login stay two different strings.
     */
    public static final String ROLE_LOGIN                          = "login";		//角色登陆
    public static final String ROLE_LOGIN_ERROR                    = "loginError";	//角色登录失败
    public static final String OPEN_SDK                            = "openSDK";		//打开 SDK
    public static final String OPEN_SDK_ERROR                      = "openSdkError";	//打开 SDK 失败
    /**
     * CREATE_ROLE is "create", which is a separate value from the lifecycle name CREATE,
     * "onCreate".
     */
    public static final String CREATE_ROLE                         = "create";		//角色创建
    public static final String LEVEL_UP                            = "upgrade";		//角色升级
    public static final String SELECT_SERVER                       = "selectServer";     //进入游戏选服
    public static final String AD_CHECK                            = "adCheck";          //广告结果检测
    public static final String ONLINE_TIME                         = "onlineTime";          //在线时长
    public static final String CREATE                              = "onCreate";
    /**
     * START's value is written with an underscore, "on_start", unlike its camel-case neighbours,
     * so a match has to use that spelling.
     */
    public static final String START                               = "on_start";
    public static final String RESUME                              = "onResume";
    public static final String PAUSE                               = "onPause";
    /**
     * The three stages of an update follow the same begin, end and error pattern as PAY_BEGIN,
     * PAY_END and PAY_ERROR.
     */
    public static final String UPDATE_BEGIN                        = "updateBegin";
    public static final String UPDATE_END                          = "updateEnd";
    public static final String UPDATE_ERROR                        = "updateError";
    
}
