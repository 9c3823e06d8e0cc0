/*
 * Builds the configuration for a one-key phone-number login dialog and wires up the custom widgets
 * placed on it. Two builders, a fixed-size one and one sized from screen width, assemble the same
 * page: an optional logo, agreement links chosen from the config service, a styled login button
 * and an inflated row of alternative login entries. Both builders end by calling
 * setupLoginOptions. That method shows or hides those entries, registers an action listener on the
 * login manager and attaches click handlers. The static URL fields and the policyAgreed flag are
 * shared by the builders, the listener and the handlers, and a builder writes the URLs before it
 * registers the listener that reports them.
 */
package com.q1.sdk.onekey;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.q1.sdk.R;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service.ConfigService;
import com.q1.sdk.service.LoginNavigator;
import com.q1.sdk.utils.DensityUtil;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ResUtils;

public class ShanYanUiHelper {
    private static String TAG = "ShanYanUiConfigHelper";
    /**
     * Whether the agreement checkbox starts ticked. It is read once, when the class loads, from
     * the stored preference under this key, with the config service's agreement state passed
     * alongside the key. The action listener updates both this field and that preference when the
     * user toggles the box, and the guest login handler will not proceed while it is false.
     */
    public static boolean policyAgreed = Q1SpUtils.getPolicy("q1_one_key_login_policy", ServiceLocator.getConfigService().isPolicyAgreed());
    /**
     * Agreement URLs from the most recent build. A build sets them to empty strings when the
     * privacy policy is disabled, and the action listener reads them when it reports which link
     * was tapped.
     */
    public static String userAgreementUrl;
    public static String privacyPolicyUrl;
    /**
     * Stays an empty string unless both the privacy policy and the child privacy policy are
     * enabled in the config service.
     */
    public static String childPolicyUrl;

    /**
     * dp to px
     */
    public static int dipToPx(Context context, float dip) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating. For
        // example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px rather than 27.
        return (int) (dip * scale + 0.5f);
    }

    /**
     * Builds the fixed-size variant, with a 410 by 260 dialog and a 296-wide login button, and
     * reports that the one-key page is shown each time it is called. Sizes handed to the builder
     * are plain numbers. Margins on the custom views go through dipToPx because they go straight
     * into Android layout params.
     */
    public static ShanYanUIConfig buildFixedConfig(final Context context) {
        ReportUtils.reportSimple(ReportConstants.SHOW_ONEKEY_LOGIN_UI);
        ConfigService configService = ServiceLocator.getConfigService();
        // Row of alternative login entries. setupLoginOptions later looks up its children by id,
        // so this layout must contain the guest, account and phone ids. It is inflated without a
        // parent, which is why its layout params are set explicitly below.
        RelativeLayout layout_other_login_view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_other_login_item, null);
        RelativeLayout.LayoutParams paramsLayoutOtherLoginView = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pushed 124 dp below the top, centred horizontally and fixed at 310 dp wide, which is 930
        // px at density 3.
        paramsLayoutOtherLoginView.setMargins(0, dipToPx(context, 124), 0, 0);
        paramsLayoutOtherLoginView.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsLayoutOtherLoginView.width = dipToPx(context, 310);
        layout_other_login_view.setLayoutParams(paramsLayoutOtherLoginView);

        Drawable drawable_view = context.getResources().getDrawable(R.drawable.drawable_container);
        //===================授权页面背景===================

        ImageView imageView = new ImageView(context);
        // adjustViewBounds keeps the logo's aspect ratio when it is scaled, and the 13 and 15 dp
        // margins place it near the top-left corner.
        imageView.setAdjustViewBounds(true);
        RelativeLayout.LayoutParams paramsLogo = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsLogo.setMargins(dipToPx(context, 13), dipToPx(context, 15), 0, 0);
        paramsLogo.addRule(RelativeLayout.ALIGN_TOP);
        imageView.setLayoutParams(paramsLogo);
        int environmentSetting = Q1Sdk.getInstance().getSdkConfig().getEnvironment();
        // The logo is shown only when the environment setting is 0 or 4. For any other value it is
        // GONE, so it takes no space in the dialog.
        if (environmentSetting == 0 || environmentSetting == 4) {
            imageView.setImageResource(R.mipmap.icon_bc_logo);
            imageView.setVisibility(View.VISIBLE);

        } else {
            imageView.setVisibility(View.GONE);
        }

        //===================授权页面图标===================
        Drawable drawable_login_btn = context.getResources().getDrawable(R.drawable.drawable_blue_btn);
        Drawable drawable_checkBox = context.getResources().getDrawable(R.mipmap.icon_unselected);
        Drawable drawable_checkedBox = context.getResources().getDrawable(R.mipmap.icon_selected);
        //===================授权页面图标===================


        String agreementStr = String.format(ResUtils.getString(R.string.q1_bc_user_agreement), ServiceLocator.getConfigService().getCompanyName());
        String privacyPolicyStr = ResUtils.getString(R.string.q1_privacy_policy);
        //==================协议内容=====================
        userAgreementUrl = configService.getUserProtocolUrl();
        // The URLs go into the static fields rather than locals because the action listener,
        // registered later, reads them when a link is tapped.
        privacyPolicyUrl = configService.getPrivacyPolicyUrl();
        String childPolicyStr = "";
        childPolicyUrl = "";

        // With the privacy policy disabled, all three label and URL pairs are blanked. The dialog
        // then receives empty agreement entries, and any reported link URL would be empty.
        if (!configService.isPrivacyPolicyEnabled()) {
            agreementStr = "";
            userAgreementUrl = "";
            privacyPolicyStr = "";
            privacyPolicyUrl = "";
            childPolicyStr = "";
            childPolicyUrl = "";
        }

        // The child entry is filled only when both flags are on; otherwise it keeps the empty
        // strings set above. For example, with the policy enabled and the child policy off, the
        // dialog gets two entries with text and an empty third.
        if (configService.isPrivacyPolicyEnabled() && configService.isChildPrivacyPolicy()) {
            childPolicyStr = ResUtils.getString(R.string.q1_child_policy);
            childPolicyUrl = configService.getPrivacyChildrenUrl();
        }
        //==================协议内容=====================


        ShanYanUIConfig config = new ShanYanUIConfig.Builder().setDialogTheme(true, 410, 260, 0, 0, false)
                .setDialogDimAmount(0.3f)//调整对话框背景透明度
                .setAuthBGImgPath(drawable_view)//授权页面背景图
                .setNavColor(Color.parseColor("#ffffff"))//导航栏背景颜色
                .setNavText("")//导航栏文字
                .setNavTextColor(0xff080808)//导航栏文字颜色
                .setNavReturnBtnOffsetRightX(10)//导航栏返回按钮相对于右边距的偏移
                .setNavReturnImgPath(context.getResources().getDrawable(R.mipmap.icon_cancal))//返回按钮图片
                .setNavReturnImgHidden(false)//导航栏返回按钮的显示/隐藏
                .setNavReturnBtnWidth(ViewGroup.LayoutParams.WRAP_CONTENT)//设置返回按钮宽度
                .setNavReturnBtnHeight(ViewGroup.LayoutParams.WRAP_CONTENT)//设置返回按钮高度
                .setLogoHidden(true)//设置logo的隐藏和显示
                .setActivityTranslateAnim("", "")//设置进入授权页面和退出授权页面动画
                .setNumberColor(Color.parseColor("#505050"))//设置手机号码字体颜色
                .setNumFieldOffsetY(10)//号码栏相对导航栏的偏移量
                .setNumberSize(24)//设置号码大小
                .setLogBtnText(ResUtils.getString(R.string.q1_one_keyLogin))//设置登录按钮上的文字
                .setLogBtnTextColor(Color.WHITE)//设置登录按钮文字颜色
                .setLogBtnImgPath(drawable_login_btn)//设置登录按钮图片
                .setLogBtnOffsetY(70)//设置登录按钮相对号码栏的偏移量
                .setLogBtnTextSize(15)//设置登录按钮字体大小
                .setLogBtnWidth(296)//设置登录按钮宽度
                .setLogBtnHeight(30)//设置登录按钮高度

                .setAppPrivacyOne(agreementStr, userAgreementUrl)
                .setAppPrivacyTwo(privacyPolicyStr, privacyPolicyUrl)
                .setAppPrivacyThree(childPolicyStr, childPolicyUrl)
                .setAppPrivacyColor(ContextCompat.getColor(context, R.color.color_888888), ContextCompat.getColor(context, R.color.color_888888))
                .setPrivacyNameUnderline(true) // 隐私条款名称是否需要下划线
                .setPrivacyOffsetBottomY(10)//协议栏相对底部的偏移量
                .setUncheckedImgPath(drawable_checkBox)//设置未选择box的图片
                .setCheckedImgPath(drawable_checkedBox)//设置选择图片的图片
                .setPrivacyState(policyAgreed)//设置默认checkBox是否默认勾选
                .setOperatorPrivacyAtLast(true)//运营商协议显示在最后
                .setPrivacyTextSize(8)//协议文字字体大小
                .setPrivacyOffsetGravityLeft(true)//设置协议栏相对于屏幕左边对齐
                .setPrivacyText(ResUtils.getString(R.string.q1_read_and_agree), "", "", "", "")// 协议内容开头结尾文字
                .setCheckBoxMargin(10, 10, 5, 10)// 协议勾选框边距
                .setPrivacyGravityHorizontalCenter(true)// 协议栏是否水平居中
                .setPrivacyOffsetX(5)// 协议文字偏移
                .setPrivacyCustomToastText(Q1Sdk.getInstance().getActivity().getString( R.string.q1_user_agreement))//未勾选隐私 自定义显示文字
                .setSloganTextColor(0xFF999999)//设置标语字体颜色
                .setSloganOffsetY(104)//标语相对号码栏的偏移量
                .setSloganTextSize(9)
                .setShanYanSloganHidden(true)
                .setSloganHidden(true)// 隐藏设置标语


                .addCustomView(imageView, false, true, null)//添加自定义控件
                .addCustomView(layout_other_login_view, false, false, null)//添加自定义控件
                .build();
        // Wiring runs after build() on the same inflated row that was added as a custom view, so
        // the handlers attach to the widgets the dialog actually displays.
        setupLoginOptions(layout_other_login_view, configService);
        return config;
    }

    private static void setViewVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }

    /**
     * Same page as the fixed config, but the dialog and login button follow screen width. For
     * example, on a 1080-pixel-wide screen at density 3, both are 360 - 30 = 330 dp wide.
     */
    public static ShanYanUIConfig buildFullWidthConfig(final Context context) {
        ReportUtils.reportSimple(ReportConstants.SHOW_ONEKEY_LOGIN_UI);
        ConfigService configService = ServiceLocator.getConfigService();
        // Screen width in dp minus 30 dp, keeping 15 dp on each side; the builder takes dp.
        int logBtnWidth = (int) (DensityUtil.getWidth(Q1Sdk.getInstance().getActivity()) / context.getResources().getDisplayMetrics().density) - 30;
        RelativeLayout layout_other_login_view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_other_login_item, null);
        RelativeLayout.LayoutParams paramsLayoutOtherLoginView = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Sits 120 dp down instead of 124 and has no fixed width, so it wraps its content, unlike
        // the 310 dp row in the fixed variant.
        paramsLayoutOtherLoginView.setMargins(0, dipToPx(context, 120), 0, 0);
        paramsLayoutOtherLoginView.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout_other_login_view.setLayoutParams(paramsLayoutOtherLoginView);

        Drawable drawable_view = context.getResources().getDrawable(R.drawable.drawable_container);

        ImageView imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        RelativeLayout.LayoutParams paramsLogo = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsLogo.setMargins(dipToPx(context, 13), dipToPx(context, 15), 0, 0);
        paramsLogo.addRule(RelativeLayout.ALIGN_TOP);
        imageView.setLayoutParams(paramsLogo);
        int environmentSetting = Q1Sdk.getInstance().getSdkConfig().getEnvironment();

        // Same environment rule as the fixed variant: the logo appears only for settings 0 and 4.
        if (environmentSetting == 0 || environmentSetting == 4) {
            imageView.setImageResource(R.mipmap.icon_bc_logo);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }

        //===================授权页面图标===================
        Drawable drawable_login_btn = context.getResources().getDrawable(R.drawable.drawable_blue_btn);
        Drawable drawable_checkBox = context.getResources().getDrawable(R.mipmap.icon_unselected);
        Drawable drawable_checkedBox = context.getResources().getDrawable(R.mipmap.icon_selected);
        //===================授权页面图标===================


        String agreementStr = String.format(ResUtils.getString(R.string.q1_bc_user_agreement), ServiceLocator.getConfigService().getCompanyName());
        String privacyPolicyStr = ResUtils.getString(R.string.q1_privacy_policy);
        //==================协议内容=====================
        userAgreementUrl = configService.getUserProtocolUrl();
        privacyPolicyUrl = configService.getPrivacyPolicyUrl();
        String childPolicyStr = "";
        childPolicyUrl = "";

        // The blanking and the child-policy rule match the fixed variant. Both builders write the
        // same static URL fields, so whichever builder ran last decides what the listener reports.
        if (!configService.isPrivacyPolicyEnabled()) {
            agreementStr = "";
            userAgreementUrl = "";
            privacyPolicyStr = "";
            privacyPolicyUrl = "";
            childPolicyStr = "";
            childPolicyUrl = "";
        }

        if (configService.isPrivacyPolicyEnabled() && configService.isChildPrivacyPolicy()) {
            childPolicyStr = ResUtils.getString(R.string.q1_child_policy);
            childPolicyUrl = configService.getPrivacyChildrenUrl();
        }
        //==================协议内容=====================


        ShanYanUIConfig config = new ShanYanUIConfig.Builder()
                .setDialogTheme(true, logBtnWidth, 250, 0, 0, false)
                .setDialogDimAmount(0.3f)//调整对话框背景透明度
                .setAuthBGImgPath(drawable_view)//授权页面背景图
                .setNavColor(Color.parseColor("#ffffff"))//导航栏背景颜色
                .setNavText("")//导航栏文字
                .setNavTextColor(0xff080808)//导航栏文字颜色
                .setNavReturnBtnOffsetRightX(10)//导航栏返回按钮相对于右边距的偏移
                .setNavReturnImgPath(context.getResources().getDrawable(R.mipmap.icon_cancal))//返回按钮图片
                .setNavReturnImgHidden(false)//导航栏返回按钮的显示/隐藏
                .setNavReturnBtnWidth(ViewGroup.LayoutParams.WRAP_CONTENT)//设置返回按钮宽度
                .setNavReturnBtnHeight(ViewGroup.LayoutParams.WRAP_CONTENT)//设置返回按钮高度
                .setLogoHidden(true)//设置logo的隐藏和显示
                .setActivityTranslateAnim("", "")//设置进入授权页面和退出授权页面动画
                .setNumberColor(Color.parseColor("#505050"))//设置手机号码字体颜色
                .setNumFieldOffsetY(13)//号码栏相对导航栏的偏移量
                .setNumberSize(24)//设置号码大小
                .setLogBtnText(ResUtils.getString(R.string.q1_one_keyLogin))//设置登录按钮上的文字
                .setLogBtnTextColor(Color.WHITE)//设置登录按钮文字颜色
                .setLogBtnImgPath(drawable_login_btn)//设置登录按钮图片
                .setLogBtnOffsetY(70)//设置登录按钮相对号码栏的偏移量
                .setLogBtnTextSize(15)//设置登录按钮字体大小
                .setLogBtnWidth(logBtnWidth)//设置登录按钮宽度
                .setLogBtnHeight(30)//设置登录按钮高度

                .setAppPrivacyOne(agreementStr, userAgreementUrl)
                .setAppPrivacyTwo(privacyPolicyStr, privacyPolicyUrl)
                .setAppPrivacyThree(childPolicyStr, childPolicyUrl)
                .setAppPrivacyColor(ContextCompat.getColor(context, R.color.color_888888), ContextCompat.getColor(context, R.color.color_888888))
                .setPrivacyNameUnderline(true) // 隐私条款名称是否需要下划线
                .setPrivacyOffsetBottomY(10)//协议栏相对底部的偏移量
                .setUncheckedImgPath(drawable_checkBox)//设置未选择box的图片
                .setCheckedImgPath(drawable_checkedBox)//设置选择图片的图片
                .setPrivacyState(policyAgreed)//设置默认checkBox是否默认勾选
                .setOperatorPrivacyAtLast(true)//运营商协议显示在最后
                .setPrivacyOffsetX(6)
                .setPrivacyTextSize(8)//协议文字字体大小
                .setPrivacyOffsetGravityLeft(true)//设置协议栏相对于屏幕左边对齐
                .setPrivacyGravityHorizontalCenter(true)// 协议栏是否水平居中
                .setPrivacyText(ResUtils.getString(R.string.q1_read_and_agree), "", "", "", "")// 协议内容开头结尾文字
                .setCheckBoxMargin(2, 2, 5, 2)// 协议勾选框边距
                .setPrivacyCustomToastText(Q1Sdk.getInstance().getActivity().getString( R.string.q1_user_agreement))
                .setSloganTextColor(0xFF999999)//设置标语字体颜色
                .setShanYanSloganHidden(true)
                .setSloganHidden(true)// 隐藏设置标语


                .addCustomView(imageView, false, true, null)//添加自定义控件
                .addCustomView(layout_other_login_view, false, false, null)//添加自定义控件
                .build();
        // Attaches the same visibility rules, listener and click handlers as the fixed variant to
        // this build's own inflated row.
        setupLoginOptions(layout_other_login_view, configService);
        return config;
    }

    /**
     * Shows each alternative entry only when the config service enables that login type, then
     * registers the listeners. Visibility is set on the LinearLayout containers, while clicks are
     * bound to the ImageViews inside them, so hiding a container also hides its clickable icon.
     */
    private static void setupLoginOptions(RelativeLayout layoutOtherLoginView, ConfigService configService) {

        LinearLayout lyGuestLogin = layoutOtherLoginView.findViewById(R.id.ly_guest_login);
        LinearLayout lyUserLogin = layoutOtherLoginView.findViewById(R.id.ly_user_login);
        LinearLayout lyPhoneLogin = layoutOtherLoginView.findViewById(R.id.ly_phone_login);
        ImageView ivGuestLogin = layoutOtherLoginView.findViewById(R.id.iv_guest_login);
        ImageView ivUserLogin = layoutOtherLoginView.findViewById(R.id.iv_user_login);
        ImageView ivPhoneLogin = layoutOtherLoginView.findViewById(R.id.iv_phone_login);

        if (configService.isAccountLoginEnabled()) {
            setViewVisibility(lyUserLogin, View.VISIBLE);
        } else {
            setViewVisibility(lyUserLogin, View.GONE);
        }

        if (configService.isPhoneLoginEnabled()) {
            setViewVisibility(lyPhoneLogin, View.VISIBLE);
        } else {
            setViewVisibility(lyPhoneLogin, View.GONE);
        }

        if (configService.isVisitorLoginEnabled()) {
            setViewVisibility(lyGuestLogin, View.VISIBLE);
        } else {
            setViewVisibility(lyGuestLogin, View.GONE);
        }
        // Action 1 is a tap on an agreement link. Its state picks the link: 0 for the operator
        // agreement, and 1 to 3 for the entries passed to setAppPrivacyOne, Two and Three. Action
        // 2 is a change of the agreement checkbox.
        OneKeyLoginManager.getInstance().setActionListener(new ActionListener() {
            @Override
            public void ActionListner(int action, int state, String msg) {
                Q1LogUtils.d("ActionListner" + ": type:" + action + ",code:" + state + ",msg:" + msg);
                if (action == 1) {// 用户点击协议

                    if (state == 0) { // 点击运营商隐私协议
                        ReportUtils.reportSimple(ReportConstants.ONEKEY_CLICK_OPERATOR_AGREEMENT);
                    }
                    if (state == 1) { // 点击开发者隐私协议-1
                        // Reports the value the static field holds at click time. That is the URL
                        // from the latest build, and it is empty when the privacy policy is
                        // disabled.
                        ReportUtils.reportWithParams(ReportConstants.ONEKEY_CLICK_USER_AGREEMENT, MapBuilder.of(ReportConstants.URL, userAgreementUrl));
                    }
                    if (state == 2) { // 点击开发者隐私协议-2
                        ReportUtils.reportWithParams(ReportConstants.ONEKEY_CLICK_PRIVACY_POLICY, MapBuilder.of(ReportConstants.URL, privacyPolicyUrl));
                    }

                    if (state == 3) { // 点击开发者隐私协议-3
                        ReportUtils.reportWithParams(ReportConstants.ONEKEY_CLICK_CHILDREN_POLICY, MapBuilder.of(ReportConstants.URL, childPolicyUrl));
                    }
                }
                if (action == 2) {// 用户选择协议
                    // Any state other than 0 counts as ticked. The new value is kept in memory for
                    // the guest handler and saved under the same key the field is initialised
                    // from, so the next class load starts with the user's last choice.
                    if (state == 0) {
                        ShanYanUiHelper.policyAgreed = false;
                        Q1SpUtils.savePolicy("q1_one_key_login_policy", false);
                    } else {
                        ShanYanUiHelper.policyAgreed = true;
                        Q1SpUtils.savePolicy("q1_one_key_login_policy", true);
                    }
                }
            }
        });

        ivGuestLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guest login needs the box ticked and the app ready. If the box is unticked, it
                // shows the agreement tip. If the app is not ready, it returns without any
                // message. The bind status is reset before either check, so it is cleared even
                // when no login starts.
                ReportUtils.reportSimple(ReportConstants.ONEKEY_CLICK_VISITOR_LOGIN);
                resetBindStatus();
                if (!ShanYanUiHelper.policyAgreed) {
                    Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_agreement));
                    return;
                }
                if (!AppState.isReady()) {
                    return;
                }
                // The loading indicator is shown before the request is sent, and the callback is
                // built with the guest login type so the result is handled as a guest login.
                ServiceLocator.getLoginManager().setLoadingVisibility(true);
                AccountApi.guestLogin(new DefaultLoginCallback.Builder().loginType(CommConstants.LOGIN_FOR_GUEST_LOGIN).build());
            }
        });
        // Fetched once, when the handlers are wired, and captured by both click handlers below.
        final LoginNavigator loginNavigator = ServiceLocator.getViewManager();
        ivUserLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.reportSimple(ReportConstants.ONEKEY_CLICK_ACCOUNT_LOGIN);
                resetBindStatus();
                // Unlike guest login, the account and phone entries open their login views without
                // checking policyAgreed or app readiness.
                loginNavigator.showLoginView(CommConstants.LOGIN_FOR_ACCOUNT);
            }
        });
        ivPhoneLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.reportSimple(ReportConstants.ONEKEY_CLICK_MOBILE_LOGIN);
                resetBindStatus();
                loginNavigator.showLoginView(CommConstants.LOGIN_FOR_PHONE);
            }
        });
    }

    private static void resetBindStatus() {
        // Writes false to the SDK parameter named isBind. Each of the three alternative login
        // handlers calls this first, before any other check.
        Q1Sdk.getInstance().putParam("isBind", false);
    }

}
