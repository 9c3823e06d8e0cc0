/*
 * First-run privacy consent dialog that reports when it is shown and which button is pressed.
 * Agreeing closes the dialog, saves the consent, sets the advertiser privacy status to agreed and
 * registers a permission callback that leads to the login-way screen. Refusing exits the app
 * through the device manager.
 */
package com.q1.sdk.dialog;

import android.view.View;

import com.q1.sdk.Advertiser;
import com.q1.sdk.R;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.onekey.ReportUtils;
import com.q1.sdk.service.LoginNavigator;
import com.q1.sdk.service.SdkStatusService;
import com.q1.sdk.utils.Q1SpUtils;

public class FirstPrivacyPolicyDialog extends BaseDialog {

    private LoginNavigator controller;
    private SdkStatusService privacyController;

    @Override
    protected void initView() {
        setDialogTitle(R.string.q1_user_agreement_privacy_policy);
        setTitleBackVisible(false);
        ReportUtils.reportSimple(ReportConstants.SHOW_FIRST_PRI_UI);
        // Both services are looked up once here and then used from the click handlers.
        controller = ServiceLocator.getViewManager();
        privacyController = ServiceLocator.getDeviceManager();
        findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.reportSimple(ReportConstants.PRI_CLICK_AGREEMENT_AGREE);
                onCloseClick();
                Q1SpUtils.saveAgreePrivacyPolicy(true);
                Advertiser.getInstance().setPrivacyStatus(CommConstants.STATUS_AGREE);

                // No permission is requested here; this only registers the callback on the SDK,
                // and every outcome (granted, denied or denied permanently) makes the same
                // showLoginWay call, so login goes on whatever the user decides.
                Q1Sdk.getInstance().setPermissionCallback(new PermissionCallback() {
                    @Override
                    public void onPermissionGranted(String permission) {
                        controller.showLoginWay();
                    }

                    @Override
                    public void onPermissionDenied(String permission) {
                        controller.showLoginWay();
                    }

                    @Override
                    public void onPermissionDeniedPermanently(String permission) {
                        controller.showLoginWay();
                    }
                });
            }
        });
        findViewById(R.id.btn_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.reportSimple(ReportConstants.PRI_CLICK_AGREEMENT_REFUSE);
                // Refusal has no other path: after reporting, the only action is exiting the app.
                privacyController.exitApp();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_privacy_policy;
    }
}
