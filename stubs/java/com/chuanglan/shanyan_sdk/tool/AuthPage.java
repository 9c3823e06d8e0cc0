// Stand-in for the ShanYan one-key login SDK (com.chuanglan.shanyan_sdk): its login page, drawn from a ShanYanUIConfig
// as a full-screen Dialog (or a dialog of the config's size) on the current activity: title bar with the close button,
// the masked local number, the login button, the agreements row and the app's custom views. Framework ids name the
// page's own views: closeButton, text1 (number), button1 (login), checkbox, text2 (agreements), summary (slogan).
package com.chuanglan.shanyan_sdk.tool;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class AuthPage {

    /** What the page's taps mean to the SDK. */
    public interface Host {
        void onLogin(AuthPage page);

        void onClose(AuthPage page);

        void onAction(int action, int state, String msg);
    }

    private static final String OPERATOR_AGREEMENT = "中国移动认证服务条款";

    private final Activity activity;
    private final ShanYanUIConfig config;
    private final Host host;
    private final Dialog dialog;
    private Button loginButton;
    private CheckBox checkBox;

    public AuthPage(Activity activity, ShanYanUIConfig config, String maskedNumber, Host host) {
        this.activity = activity;
        this.config = config;
        this.host = host;
        this.dialog = new PageDialog(activity, config.dialog
                ? android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar
                : android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(build(maskedNumber));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(d -> host.onClose(this));
        Window window = dialog.getWindow();
        if (config.dialog) {
            window.setLayout(dp(config.dialogWidth), dp(config.dialogHeight));
            window.setGravity(config.dialogBottom ? Gravity.BOTTOM : Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = dp(config.dialogX);
            lp.y = dp(config.dialogY);
            lp.dimAmount = config.dimAmount;
            window.setAttributes(lp);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /** While logging in the button shows it and takes no taps. */
    public void setLoading(boolean loading) {
        loginButton.setEnabled(!loading);
        loginButton.setText(loading ? "登录中…" : config.logBtnText);
    }

    private View build(String maskedNumber) {
        RelativeLayout root = new RelativeLayout(activity);
        if (config.background != null) {
            root.setBackground(config.background);
        } else {
            root.setBackgroundColor(0xFFFFFFFF);
        }

        // title bar: the app's nav-bar views on the left, the title, the close button on the right
        RelativeLayout nav = new RelativeLayout(activity);
        nav.setId(View.generateViewId());
        nav.setBackgroundColor(config.navColor);
        root.addView(nav, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(49)));
        TextView title = new TextView(activity);
        title.setText(config.navText);
        title.setTextColor(config.navTextColor);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(-2, -2);
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        nav.addView(title, titleLp);
        ImageView close = new ImageView(activity);
        close.setId(android.R.id.closeButton);
        close.setImageDrawable(config.navReturnImg);
        close.setContentDescription("关闭");
        close.setVisibility(config.navReturnHidden ? View.GONE : View.VISIBLE);
        close.setOnClickListener(v -> {
            dismiss();
            host.onClose(this);
        });
        RelativeLayout.LayoutParams closeLp = new RelativeLayout.LayoutParams(config.navReturnWidth,
                config.navReturnHeight);
        closeLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeLp.addRule(RelativeLayout.CENTER_VERTICAL);
        closeLp.rightMargin = dp(config.navReturnOffsetRightX);
        nav.addView(close, closeLp);

        // the page: number, slogan, login button
        LinearLayout body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams bodyLp = new RelativeLayout.LayoutParams(-1, -2);
        bodyLp.addRule(RelativeLayout.BELOW, nav.getId());
        root.addView(body, bodyLp);

        TextView number = new TextView(activity);
        number.setId(android.R.id.text1);
        number.setText(maskedNumber);
        number.setTextColor(config.numberColor);
        number.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.numberSize);
        body.addView(number, margins(-2, -2, 0, config.numFieldOffsetY));

        if (!config.sloganHidden) {
            TextView slogan = new TextView(activity);
            slogan.setId(android.R.id.summary);
            slogan.setText(config.shanYanSloganHidden ? "认证服务由中国移动提供" : "认证服务由中国移动提供 闪验提供技术支持");
            slogan.setTextColor(config.sloganColor);
            slogan.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.sloganTextSize);
            body.addView(slogan, margins(-2, -2, 0, config.sloganOffsetY));
        }

        loginButton = new Button(activity);
        loginButton.setId(android.R.id.button1);
        loginButton.setText(config.logBtnText);
        loginButton.setTextColor(config.logBtnTextColor);
        loginButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.logBtnTextSize);
        if (config.logBtnImg != null) {
            loginButton.setBackground(config.logBtnImg);
        }
        loginButton.setOnClickListener(v -> {
            if (!checkBox.isChecked()) {
                Toast.makeText(activity, config.privacyToast, Toast.LENGTH_SHORT).show();
                return;
            }
            host.onLogin(this);
        });
        int width = config.logBtnWidth > 0 ? dp(config.logBtnWidth) : config.logBtnWidth;
        body.addView(loginButton, margins(width, dp(config.logBtnHeight), 0, config.logBtnOffsetY));

        // agreements: checkbox, prefix, the app's agreements and the operator's, suffix
        LinearLayout privacyRow = new LinearLayout(activity);
        privacyRow.setOrientation(LinearLayout.HORIZONTAL);
        privacyRow.setGravity(config.privacyCenter ? Gravity.CENTER_HORIZONTAL
                : (config.privacyGravityLeft ? Gravity.LEFT : Gravity.CENTER_HORIZONTAL));
        privacyRow.setPadding(dp(config.privacyOffsetX), 0, 0, 0);
        RelativeLayout.LayoutParams rowLp = new RelativeLayout.LayoutParams(-1, -2);
        rowLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rowLp.bottomMargin = dp(config.privacyOffsetBottomY);
        root.addView(privacyRow, rowLp);

        checkBox = new CheckBox(activity);
        checkBox.setId(android.R.id.checkbox);
        checkBox.setChecked(config.privacyState);
        showCheck();
        checkBox.setOnCheckedChangeListener((b, checked) -> {
            showCheck();
            host.onAction(2, checked ? 1 : 0, checked ? "选中协议" : "取消选中协议");
        });
        LinearLayout.LayoutParams boxLp = new LinearLayout.LayoutParams(-2, -2);
        boxLp.setMargins(dp(config.checkBoxMargin[0]), dp(config.checkBoxMargin[1]),
                dp(config.checkBoxMargin[2]), dp(config.checkBoxMargin[3]));
        privacyRow.addView(checkBox, boxLp);

        TextView agreements = new TextView(activity);
        agreements.setId(android.R.id.text2);
        agreements.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.privacyTextSize);
        agreements.setTextColor(config.privacyBaseColor);
        StringBuilder text = new StringBuilder(nz(config.privacyText[0]));
        if (!config.operatorPrivacyAtLast) {
            text.append('《').append(OPERATOR_AGREEMENT).append('》');
        }
        for (int i = 0; i < 3; i++) {
            final String name = config.privacy[i][0];
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            text.append(nz(config.privacyText[i + 1])).append(name);
            // each agreement is a tap target of its own, numbered as the action listener reports it
            TextView link = new TextView(activity);
            link.setText(name);
            link.setTextColor(config.privacyNameColor);
            link.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.privacyTextSize);
            if (config.privacyUnderline) {
                link.setPaintFlags(link.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
            final int state = i + 1;
            final String url = config.privacy[i][1];
            link.setOnClickListener(v -> host.onAction(1, state, url));
            privacyRow.addView(link);
        }
        if (config.operatorPrivacyAtLast) {
            text.append(nz(config.privacyText[3])).append('《').append(OPERATOR_AGREEMENT).append('》');
        }
        agreements.setText(text.append(nz(config.privacyText[4])));
        agreements.setOnClickListener(v -> host.onAction(1, 0, OPERATOR_AGREEMENT));
        privacyRow.addView(agreements, 1);

        // the app's own views
        for (ShanYanUIConfig.CustomView cv : config.customViews) {
            if (cv.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) cv.view.getParent()).removeView(cv.view);
            }
            if (cv.listener != null || cv.finish) {
                cv.view.setOnClickListener(v -> {
                    if (cv.listener != null) {
                        cv.listener.onClick(activity, v);
                    }
                    if (cv.finish) {
                        dismiss();
                    }
                });
            }
            (cv.inNavBar ? nav : root).addView(cv.view);
        }
        return root;
    }

    /** The window of the login page. */
    static class PageDialog extends Dialog {
        PageDialog(Activity activity, int theme) {
            super(activity, theme);
        }
    }

    private void showCheck() {
        if (config.checkedImg != null && config.uncheckedImg != null) {
            checkBox.setButtonDrawable(checkBox.isChecked() ? config.checkedImg : config.uncheckedImg);
        }
    }

    private LinearLayout.LayoutParams margins(int w, int h, int left, int topDp) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
        lp.setMargins(left, dp(topDp), 0, 0);
        return lp;
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
                activity.getResources().getDisplayMetrics());
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
