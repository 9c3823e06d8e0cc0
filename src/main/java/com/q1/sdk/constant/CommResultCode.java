/*
 * Lists the int result codes the SDK hands back. 0 means success and negative values mean missing
 * bind or login. Small positive values mean permission refusals, and a block from 1000 to 1006
 * covers closed screens and payment outcomes.
 */
package com.q1.sdk.constant;

public class CommResultCode {

    public static final int RESULT_OK                = 0;                   // 操作成功
    /**
     * RESULT_NO_BIND is -1 and RESULT_NOT_BIND_ACCOUNT is -1056; both say "not bound", but they
     * are different numbers and must be checked separately.
     */
    public static final int RESULT_NO_BIND           = -1;                  // 未绑定
    public static final int RESULT_NO_LOGIN          = -2;                  //未成功登陆
    public static final int RESULT_REFUSE            =  1;                  //拒绝
    public static final int RESULT_REFUSE_FOREVER    =  2;    //总是拒绝
    public static final int RESULT_REFUSE_CANCEL_PERMISSION    =  3;    //在首次登陆时候拒绝授权
    public static final int RESULT_NOT_BIND_ACCOUNT  = -1056;               // 未绑定
    //登录
    public static final int RESULT_ACCOUNT_NOT_EXIST       = -1051;                   // 账号错误(旧系统)
    /**
     * 10001 lies outside the 1000 to 1006 block used by the other positive codes.
     */
    public static final int RESULT_LOGIN_PASSWORD_ERROR       = 10001;                 // 密码错误
    /**
     * 1000 here sits just below the payment range, 1001 to 1004, below.
     */
    public static final int RESULT_LOGIN_CANCEL           = 1000;                 // 关闭登录界面
    
    //支付
    public static final int RESULT_FREE_CANCEL           = 1001;                 // 取消支付
    public static final int RESULT_FREE_ERROR           = 1002;                   // 支付失败
    public static final int RESULT_FREE_ORDER_SIGN_ERROR           = 1003;         // 支付签名错误/生单失败
    public static final int RESULT_FREE_FINISH          = 1004;                   // 关闭支付完成界面

    /**
     * No constant in this class holds 1005.
     */
    public static final int RESULT_SUPPORT_REGISTER          = 1006;

}
