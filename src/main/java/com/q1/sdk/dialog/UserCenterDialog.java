/*
 * Builds the user-center dialog and keeps it in step with the login state. initView looks up the
 * services and views, then renders once from the cached user and token through bindUserData.
 * refreshSession then asks the server for a fresh session and renders again with the result. On
 * success the view is logged in; on failure it is logged out. bindUserData picks showLoggedInView
 * or showLoggedOutView, applies the rows toggled by ConfigService, and attaches click listeners.
 * Those listeners navigate through LoginNavigator, mostly by building page paths from config and
 * the current access token.
 */
package com.q1.sdk.dialog;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.LoginEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.onekey.AccountApi;
import com.q1.sdk.onekey.ReportUtils;
import com.q1.sdk.service.ConfigService;
import com.q1.sdk.service.LoginNavigator;
import com.q1.sdk.service.LoginService;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.webview.WebActivity;
import com.q1.sdk.widget.CircleImageView;

/**
 * 用户中心Dialog
 */

public class UserCenterDialog extends BaseDialog {
    /**
     * Decides which rows are visible and supplies every page path; it must be set in initView
     * before the first bindUserData call.
     */
    private ConfigService dialogConfig;
    private LinearLayout topBgLayout, bottomBgLayout;
    private LinearLayout passLayout;

    /**
     * Receives every row click that leaves this dialog: page opens, login, settings, password
     * setup and guest upgrade.
     */
    private LoginNavigator presenter;
    private ImageView passIcon;
    private TextView nameText, updatePassText, goBindText, lookDetailsText;
    private RelativeLayout phoneLayout, realNameLayout, settingLayout, termsLayout, serviceCenterLayout;
    private View updatePassView, phoneView, realNameView, sbManagerView, serviceCenterView, termsServiceView;
    private LinearLayout guestUpgradeLayout, sbManagerLayout, switchLoginLayout;
    /**
     * Snapshot of the current user, re-read at the start of each bindUserData; click listeners
     * read this field when clicked, so they see the latest snapshot.
     */
    private UserInfo userInfo;
    private LoginService loginService;
    private CircleImageView profileImage;

    /**
     * GONE rather than INVISIBLE, so a hidden row also gives up its space in the layout.
     */
    private void hide(View view) {
        view.setVisibility(View.GONE);
    }

    private void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    private void setTextColorRes(TextView textView, int colorRes) {
        textView.setTextColor(ContextCompat.getColor(getContext(),colorRes));
    }

    /**
     * With an empty token nothing is requested and the first render from initView stands.
     * Otherwise the server reply triggers a second render: a logged-in one on success, or a
     * logged-out one on failure even though the stored token is not cleared here.
     */
    private void refreshSession(final String token) {
        if (!TextUtils.isEmpty(token)) {
            AccountApi.refreshSession(new InnerCallback<LoginEntity>() {

                public void handleLoginSuccess(LoginEntity data, String message) {
                    // The new session has to be stored before bindUserData, because bindUserData
                    // reads getCurrentUser to fill userInfo.
                    ServiceLocator.getUserManager().toUserInfo(data);
                    Q1LogUtils.d("onSuccess:" + data);
                    bindUserData(token);
                    ReportUtils.reportWithParams(ReportConstants.REQUEST_REFRESH_SESSION_SUC, ReportUtils.reportMessage(message, 0));
                }

                @Override
                public void onFailure(int code, String message) {
                    // The empty string forces the logged-out branch of bindUserData.
                    bindUserData("");
                    ReportUtils.reportWithParams(ReportConstants.REQUEST_REFRESH_SESSION_FAILED, ReportUtils.reportMessage(message, code));
                }

                @Override
                public void onSuccess(LoginEntity data, String message) {
                    handleLoginSuccess(data, message);
                }
            }, true);
        }
    }

    /**
     * May run twice per dialog, from initView and again from the refresh callback. Each run
     * re-applies every visibility and replaces the click listeners, because setOnClickListener
     * keeps only the last listener set.
     */
    private void bindUserData(String token) {
        userInfo = ServiceLocator.getUserManager().getCurrentUser();
        // The shadow background is only ever added, never reset, so it stays after a later call
        // even if the config value drops to 0.
        if (dialogConfig.getUserCenterEntrance() > 0) {
            topBgLayout.setBackgroundResource(R.drawable.bg_shadow);
            bottomBgLayout.setBackgroundResource(R.drawable.bg_shadow);
        }
        if (!TextUtils.isEmpty(token)) {//在线状态ui
            showLoggedInView();
        } else {
            showLoggedOutView();
        }

        // These toggles run after the logged-in or logged-out branch. Their show or hide of
        // serviceCenterView is therefore the one that stands, whatever that branch did to it.
        if (dialogConfig.needShowUserCenterTermsService()) {
            show(termsLayout);
            show(termsServiceView);
        } else {
            hide(termsLayout);
            hide(termsServiceView);
        }

        if (dialogConfig.needShowUserCenterServiceCenter()) {
            show(serviceCenterLayout);
            show(serviceCenterView);
        } else {
            hide(serviceCenterLayout);
            hide(serviceCenterView);
        }


        termsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openLinkByIndex(0);
            }
        });
        serviceCenterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is built at click time from the customer-service path, the access token
                // current at that moment, and the game id parameter.
                WebActivity.start(Q1Sdk.getInstance().getActivity(), dialogConfig.getCustomerServicePath() + loginService.getAccessToken() + dialogConfig.getGameIdParam(), true, 2);
            }
        });
    }

    /**
     * A null current user with a non-empty token gets none of the rows that depend on the user.
     */
    private void showLoggedInView() {
        profileImage.setImageResource(R.mipmap.icon_login_head);

        if (dialogConfig.needShowUserCenterDeviceManager()) {
            show(sbManagerLayout);
            show(sbManagerView);
        } else {
            hide(sbManagerLayout);
            hide(sbManagerView);
        }

        if (dialogConfig.needShowUserCenterSwitchAccount()) {
            show(switchLoginLayout);
        } else {
            hide(switchLoginLayout);
        }

        // Visitors never get the phone or real-name rows, even when config enables them; a null
        // user hides them too.
        if (dialogConfig.needShowUserCenterBindMobile() && userInfo != null && !userInfo.isVisitor()) {
            show(phoneLayout);
            show(phoneView);
        } else {
            hide(phoneLayout);
            hide(phoneView);
        }
        if (dialogConfig.needShowUserCenterRealAuth() && userInfo != null && !userInfo.isVisitor()) {
            show(realNameLayout);
            show(realNameView);
        } else {
            hide(realNameLayout);
            hide(realNameView);
        }

        if (dialogConfig.needShowUserCenterSetting()) {
            show(settingLayout);
        } else {
            hide(settingLayout);
            hide(serviceCenterView);
        }


        if (userInfo != null) {
            String name = userInfo.getUserName();
            // Only names accepted by MatcherUtils.isNumber11 go through StringUtil.getStarMobile.
            // Any other name, including an empty one, is shown as is after the q1_hi text.
            if (!TextUtils.isEmpty(name) && MatcherUtils.isNumber11(name)) {
                name = StringUtil.getStarMobile(name);
            }
            nameText.setText(ResUtils.getString(R.string.q1_hi) + name);
            // A bound account shows its mobile in grey; an unbound one shows the blue go-bind
            // prompt. The real-name text below follows the same grey-versus-blue scheme.
            if (userInfo.isBindMobile()) {
                goBindText.setText(userInfo.getMobile());
                setTextColorRes(goBindText,R.color.color_888888);
            } else {
                goBindText.setText(R.string.q1_go_bind);
                setTextColorRes(goBindText,R.color.blue);
            }
            if (TextUtils.isEmpty(userInfo.getRealName())) {
                lookDetailsText.setText(ResUtils.getString(R.string.q1_look_real));
                setTextColorRes(lookDetailsText,R.color.blue);
            } else {
                lookDetailsText.setText(userInfo.getRealName());
                setTextColorRes(lookDetailsText,R.color.color_888888);
            }
            // The password row appears only for non-visitors with the config flag on. Its label
            // depends on whether the account already has a password: update for an existing one,
            // set for none.
            if (dialogConfig.needShowUserCenterPassSetting() && !userInfo.isVisitor()) {
                show(passLayout);
                show(updatePassView);
                if (userInfo.isPassWord()) {
                    updatePassText.setText(ResUtils.getString(R.string.q1_update_pass));
                } else {
                    updatePassText.setText(ResUtils.getString(R.string.q1_set_password));
                }
            } else {
                hide(passLayout);
                hide(updatePassView);
            }
        }

        // For a visitor, passLayout was already hidden by the branch above; here the upgrade row
        // appears and reuses the updatePassView divider. Clicking it releases the float ball
        // before showing the upgrade screen, as the close button and login prompt also do.
        if (dialogConfig.needShowUserCenterGuest() && userInfo != null && userInfo.isVisitor()) {
            show(guestUpgradeLayout);
            show(updatePassView);
            hide(passLayout);
            guestUpgradeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Q1Sdk.getInstance().releaseFloatBall();
                    presenter.showGuestUpgrade();
                }
            });
        } else {
            hide(guestUpgradeLayout);
        }

        // The choice is made at click time from the userInfo field. With a password the
        // change-password page opens; without one the dialog closes first and then the setup
        // screen is shown.
        passLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo == null) {
                    return;
                }
                if (userInfo.isPassWord()) {
                    presenter.openPage(dialogConfig.getChangePwdPath() + loginService.getAccessToken() + dialogConfig.getGameIdParam());
                } else {
                    onCloseClick();
                    presenter.showPasswordSetup();
                }
            }
        });

        sbManagerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the phone, real-name and password pages, this path gets only the token,
                // with no game id parameter appended.
                presenter.openPage(dialogConfig.getDeviceManagerPath() + loginService.getAccessToken());
            }
        });

        switchLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showLogin();
            }
        });

        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openPage(dialogConfig.getSecurityMobilePath() + loginService.getAccessToken() + dialogConfig.getGameIdParam());
            }
        });
        realNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openPage(dialogConfig.getRealNamePath() + loginService.getAccessToken() + dialogConfig.getGameIdParam());
            }
        });
        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showSettings();
            }
        });
    }

    /**
     * Hides every account-only row and turns the header into a login prompt. The password row is
     * reused as a forget-password entry, shown only when config allows it.
     */
    private void showLoggedOutView() {
        hide(phoneLayout);
        hide(phoneView);
        hide(realNameLayout);
        hide(realNameView);
        hide(settingLayout);
        hide(serviceCenterView);
        hide(sbManagerView);
        hide(sbManagerLayout);
        hide(switchLoginLayout);
        hide(guestUpgradeLayout);

        profileImage.setImageResource(R.mipmap.icon_def_head);
        nameText.setText(R.string.q1_go_login);
        hide(updatePassView);
        // Only this method sets passIcon; showLoggedInView never touches it.
        passIcon.setImageResource(R.mipmap.icon_center_pass);
        updatePassText.setText(R.string.q1_forget_password);

        if (dialogConfig.needShowUserCenterForgetPass()) {
            show(passLayout);
            show(updatePassView);
        } else {
            hide(passLayout);
            hide(updatePassView);
        }

        // The name text becomes the login entry; showLoggedInView sets no listener on nameText.
        nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Q1Sdk.getInstance().releaseFloatBall();
                presenter.showLogin();
            }
        });
        //忘记密码跳转
        passLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No access token is appended here, since there is no session in the logged-out
                // state.
                presenter.openPage(dialogConfig.getFindPwdPath() + dialogConfig.getGameIdParam());
            }
        });
    }

    @Override
    protected void initView() {
        presenter = ServiceLocator.getViewManager();
        dialogConfig = ServiceLocator.getConfigService();
        loginService = ServiceLocator.getUserManager();
        setFullScreen();
        profileImage = findViewById(R.id.profile_image);
        nameText = findViewById(R.id.tv_name);
        updatePassText = findViewById(R.id.tv_update_pass);
        passLayout = findViewById(R.id.ly_pass);
        passIcon = findViewById(R.id.iv_pass);
        sbManagerLayout = findViewById(R.id.ly_sb_manger);
        switchLoginLayout = findViewById(R.id.ly_switch_login);

        updatePassView = findViewById(R.id.view_update_pass);
        guestUpgradeLayout = findViewById(R.id.ly_guest_upgrade);
        sbManagerView = findViewById(R.id.view_sb_manger);
        goBindText = findViewById(R.id.tv_go_bind);
        lookDetailsText = findViewById(R.id.tv_look_details);
        phoneLayout = findViewById(R.id.rl_phone);
        realNameLayout = findViewById(R.id.rl_real_name);
        settingLayout = findViewById(R.id.rl_setting);
        termsLayout = findViewById(R.id.rl_terms_service);
        serviceCenterLayout = findViewById(R.id.rl_service_center);
        phoneView = findViewById(R.id.view_phone);
        realNameView = findViewById(R.id.view_real_name);
        serviceCenterView = findViewById(R.id.view_service_center);
        termsServiceView = findViewById(R.id.view_terms_service);
        topBgLayout = findViewById(R.id.ly_top_bg);
        bottomBgLayout = findViewById(R.id.ly_bottom_bg);
        // The float ball is released before the dialog closes.
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Q1Sdk.getInstance().releaseFloatBall();
                onCloseClick();
            }
        });
        // The token is read once; the same value drives both the immediate render and the refresh
        // request.
        String token = ServiceLocator.getUserManager().getAccessToken();
        bindUserData(token);
        refreshSession(token);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_user_center;
    }
}
