/*
 * A TextView that builds a consent sentence from string resources, with a clickable title in angle
 * brackets for the user agreement, the privacy policy and, when the config flag is on, the child
 * policy. Each title tap reports an analytics event, asks the LoginNavigator to open a link by
 * index, and makes the tap highlight transparent. The XML attribute type_text picks the layout: 5
 * builds the register sentence with separators and closing text, and any other value builds the
 * login sentence. In the login sentence the leading text flips a CheckBox supplied through
 * setCheckBox and saves its new state.
 */
package com.q1.sdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.onekey.ReportUtils;
import com.q1.sdk.service.LoginNavigator;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ResUtils;

public class ProtocolTextView extends TextView {

    /**
     * Read from type_text; the default 0 equals loginTextType.
     */
    private int textType = 0;
    /**
     * Value of type_text that selects the register sentence.
     */
    private int registerTextType = 5;
    private int loginTextType = 0;
    /**
     * Obtained at the start of init and used by every title tap.
     */
    private LoginNavigator navigator;
    /**
     * Optional; while null, tapping the leading text of the login sentence does nothing.
     */
    private CheckBox checkBox;

    public ProtocolTextView(Context context) {
        super(context);
        init(context, null);
    }

    public ProtocolTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ProtocolTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Link indexes used by the spans: 0 for the user agreement, 1 for the privacy policy and 3 for
     * the child policy.
     */
    private void onPolicyClick(int code, View v) {
        navigator.openLinkByIndex(code);
        clearHighlight(v);
    }

    /**
     * Builds the register sentence as leading tip text, the titles separated by "、", and closing
     * tip text; each title is clickable and grey.
     */
    private void setupRegisterText(Context context) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        final String wjText1 = ResUtils.getString(R.string.q1_wj_tip);
        final String wjText2 = ResUtils.getString(R.string.q1_wj_tip1);
        // The company name from the config service is formatted into the agreement title before
        // the brackets are added.
        String spOneText = "《" + String.format(ResUtils.getString(R.string.q1_bc_user_agreement),
                ServiceLocator.getConfigService().getCompanyName()) + "》";
        String spTwoText = "《" + ResUtils.getString(R.string.q1_privacy_policy) + "》";
        String spThreeText = "《" + ResUtils.getString(R.string.q1_child_policy) + "》";
        SpannableStringBuilder spOneSpc = new SpannableStringBuilder();
        SpannableStringBuilder spTwoSpc = new SpannableStringBuilder();
        SpannableStringBuilder spThreeSpc = new SpannableStringBuilder();
        spOneSpc.append(spOneText);
        spOneSpc.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Q1LogUtils.d(widget.toString() + " before");
                reportEvent(ReportConstants.PRI_CLICK_USER_AGREEMENT);
                onPolicyClick(0, widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
            }
        }, 0, spOneSpc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The grey foreground span covers the same range as the clickable span, so the whole title
        // is coloured.
        spOneSpc.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_888888)),
                0, spOneSpc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spTwoSpc.append(spTwoText);
        spTwoSpc.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Q1LogUtils.d(widget.toString() + " spTwoClick");
                reportEvent(ReportConstants.PRI_CLICK_PRIVACY_POLICY);
                onPolicyClick(1, widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
            }
        }, 0, spTwoSpc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spTwoSpc.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_888888)),
                0, spTwoSpc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spThreeSpc.append(spThreeText);
        spThreeSpc.setSpan((new ClickableSpan() {
            public void onClick(@NonNull View widget) {
                reportEvent(ReportConstants.PRI_CLICK_CHILDREN_POLICY);
                onPolicyClick(3, widget);
            }

            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
            }
        }), 0, spThreeSpc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spThreeSpc.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_888888)),
                0, spThreeSpc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The child-policy title and its separator appear only when the config service enables the
        // child privacy policy.
        if (ServiceLocator.getConfigService().isChildPrivacyPolicy()) {
            ssb.append(wjText1).append(spOneSpc).append("、").append(spTwoSpc).append("、").append(spThreeSpc).append(wjText2);
        } else {
            ssb.append(wjText1).append(spOneSpc).append("、").append(spTwoSpc).append(wjText2);
        }
        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the titles
        // would not respond.
        this.setMovementMethod(LinkMovementMethod.getInstance());
        // Appended to the empty text set in init.
        this.append(ssb);
    }

    private void init(Context context, AttributeSet attrs) {
        navigator = ServiceLocator.getViewManager();
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProtocolTextView);
            textType = typedArray.getInt(R.styleable.ProtocolTextView_type_text, textType);
            typedArray.recycle();
        }
        // Starts empty so that the later append holds only the generated sentence.
        setText("");
        // Returning true consumes long presses, so the view's default long-press handling never
        // runs.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // A transparent highlight colour stops a tapped span from keeping a coloured background.
        clearHighlight(this);

        // The register sentence is built instead of the login one, and init stops here.
        if (textType == registerTextType) {
            setupRegisterText(context);
            return;
        }


        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String text1 = ResUtils.getString(R.string.q1_user_agreement_read);
        String spOneText = "《" + String.format(ResUtils.getString(R.string.q1_bc_user_agreement),
                ServiceLocator.getConfigService().getCompanyName()) + "》";
        String spTwoText = "《" + ResUtils.getString(R.string.q1_privacy_policy) + "》";
        String spThreeText = "《" + ResUtils.getString(R.string.q1_child_policy) + "》";
        SpannableStringBuilder textSp = new SpannableStringBuilder();
        SpannableStringBuilder spOneSp = new SpannableStringBuilder();
        SpannableStringBuilder spTwoSp = new SpannableStringBuilder();
        SpannableStringBuilder spThreeSp = new SpannableStringBuilder();
        textSp.append(text1);

        // The leading text saves the state the box is about to take, then flips it; an unchecked
        // box saves true and becomes checked.
        textSp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (checkBox == null) {
                    return;
                }
                if (checkBox.isChecked()) {
                    Q1SpUtils.savePolicy("q1_login_register_policy", false);
                } else {
                    Q1SpUtils.savePolicy("q1_login_register_policy", true);
                }
                checkBox.setChecked(!checkBox.isChecked());
            }

            // Not calling super keeps the leading text in its normal colour as well as without an
            // underline.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                //去掉下划线
            }
        }, 0, textSp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spOneSp.append(spOneText);
        spOneSp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Q1LogUtils.d(widget.toString() + " before");
                // When textType is the login value the register event is reported too, followed by
                // the login event; any other type reports only the login event.
                if (textType == loginTextType) {
                    reportEvent(ReportConstants.REGEIST_CLICK_USER_AGREEMENT);
                }
                reportEvent(ReportConstants.LOGIN_CLICK_USER_AGREEMENT);
                onPolicyClick(0, widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
            }
        }, 0, spOneSp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spOneSp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_888888)),
                0, spOneSp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        spTwoSp.append(spTwoText);
        spTwoSp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Q1LogUtils.d(widget.toString() + " spTwoClick");
                if (textType == loginTextType) {
                    reportEvent(ReportConstants.REGEIST_CLICK_PRIVACY_POLICY);
                }
                reportEvent(ReportConstants.LOGIN_CLICK_PRIVACY_POLICY);
                onPolicyClick(1, widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
            }
        }, 0, spTwoSp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spTwoSp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_888888)),
                0, spTwoSp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spThreeSp.append(spThreeText);
        spThreeSp.setSpan((new ClickableSpan() {
            public void onClick(@NonNull View widget) {
                Q1LogUtils.d(widget.toString() + " spTwoClick");
                if (textType == loginTextType) {
                    reportEvent(ReportConstants.REGEIST_CLICK_CHILDREN_POLICY);
                }
                reportEvent(ReportConstants.LOGIN_CLICK_CHILDREN_POLICY);
                onPolicyClick(3, widget);
            }

            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
            }
        }), 0, spThreeSp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spThreeSp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_888888)),
                0, spThreeSp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Unlike the register sentence, the login titles are joined with no separators.
        if (ServiceLocator.getConfigService().isChildPrivacyPolicy()) {
            ssb.append(textSp).append(spOneSp).append(spTwoSp).append(spThreeSp);
        } else {
            ssb.append(textSp).append(spOneSp).append(spTwoSp);
        }

        this.setMovementMethod(LinkMovementMethod.getInstance());
        this.append(ssb);
    }

    /**
     * The colour is read through the SDK's current activity rather than the view's context, so
     * that activity must be available; views that are not TextViews are left unchanged.
     */
    public static void clearHighlight(View v) {
        if (v instanceof TextView) {
            ((TextView) v).setHighlightColor(ContextCompat.getColor(Q1Sdk.getInstance().getActivity(), R.color.transparent));
        }
    }

    private void reportEvent(String eventId) {
        ReportUtils.reportSimple(eventId);
    }

    /**
     * Must be called for taps on the leading text of the login sentence to toggle anything.
     */
    public void setCheckBox(CheckBox checkBox) {
        this.checkBox = checkBox;
    }
}
