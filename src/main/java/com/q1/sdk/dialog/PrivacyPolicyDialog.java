/*
 * Channel privacy policy dialog. Each button closes it, stores in preferences whether the policy
 * should be shown again (false after agreeing, true after refusing) and then calls the optional
 * callback.
 */
package com.q1.sdk.dialog;

import android.view.View;

import com.q1.sdk.R;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ResUtils;

public class PrivacyPolicyDialog extends BaseDialog {

    private PrivacyPolicyCallback callback;

    public PrivacyPolicyDialog(PrivacyPolicyCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void initView() {
        setDialogTitle(R.string.q1_user_agreement_privacy_policy);
        setTitleBackVisible(false);

        findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyPolicyDialog.this.onCloseClick();
                Q1SpUtils.saveShouldShowChannelPriPolicy(false);
                // A null callback is allowed; the preference is still saved.
                if (callback != null) {
                    callback.onAgreed();
                }
            }
        });

        findViewById(R.id.btn_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyPolicyDialog.this.onCloseClick();
                Q1SpUtils.saveShouldShowChannelPriPolicy(true);
                if (callback != null) {
                    callback.onRefused();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // The layout is looked up by its name at run time through ResUtils, not by an R.layout
        // constant.
        return ResUtils.getLayout("dialog_privacy_policy");
    }
}
