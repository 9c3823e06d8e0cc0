/*
 * Asks the user to open the system settings for a permission. The constructor looks the permission
 * up by its type code. initView puts the permission's name and description into the tip text and
 * wires the cancel and settings buttons.
 */
package com.q1.sdk.dialog;

import android.view.View;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.entity.PermissionEntity;
import com.q1.sdk.onekey.PermissionHelper;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ResUtils;

/**
 * description：Tip Go to the settings page for setting dialog.
 */

public class PermissionSettingDialog extends BaseDialog {
    private TextView tipView;

    private final PermissionEntity permission;

    public PermissionSettingDialog(int typeCode) {
        // The entity is resolved once here and read by initView, so the lookup must return a
        // non-null entity for the given code.
        permission = Q1Utils.getPermissionByType(typeCode);
    }

    @Override
    protected void initView() {
        String permissionName = permission.getPermissionName();
        String desc = permission.getPermissionDesc();

        this.tipView = findViewById(R.id.tv_tip);
        // The format string receives the permission name first and the description second.
        tipView.setText(String.format(ResUtils.getString(R.string.q1_go_setting_tip), permissionName, desc));

        this.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick();
            }
        });
        // The settings button closes the dialog and then opens the app's settings page.
        this.findViewById(R.id.btn_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick();
                PermissionHelper.openSettings(getContext());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_setting_permission;
    }
}
