/*
 * Explains one permission before asking for it. The constructor resolves the permission type to a
 * PermissionEntity, and initView fills the tip text with its name and description. The open button
 * closes the dialog and runs requestPermission, which reports granted at once if the permission is
 * held and otherwise asks PermissionService. The cancel button closes the dialog and reports
 * denied.
 */
package com.q1.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.callback.InnerPermissionCallback;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.entity.PermissionEntity;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service.PermissionService;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1Utils;

import java.util.List;

public class PrePermissionDialog extends BaseDialog {

    private final PermissionCallback callback;
    private PermissionEntity permission;
    private TextView tipView;

    public PrePermissionDialog(int permissionType, PermissionCallback callback) {
        this.callback = callback;
        // May be null for an unknown type; requestPermission then returns without calling the
        // callback.
        permission = Q1Utils.getPermissionByType(permissionType);
    }

    private void requestPermission() {
        Q1LogUtils.d("requestPermission:" + permission);
        if (permission == null) {
            return;
        }
        final String permissionStr = permission.getPermission();
        final String permissionName = permission.getPermissionName();
        // An empty permission string also ends the flow silently, with no callback.
        if (TextUtils.isEmpty(permissionStr)) {
            return;
        }
        // Only this one permission is requested, so the list arguments of the inner callback are
        // ignored and mapped to the single name.
        String[] permissions = new String[]{permissionStr};
        PermissionService permissionService = ServiceLocator.getPermissionManager();
        if (permissionService.hasPermissions(permissions)) {
            // Like the request path, this passes the display name.
            callback.onPermissionGranted(permissionName);
            return;
        }
        permissionService.requestPermissions(permissions, new InnerPermissionCallback() {
            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                callback.onPermissionDenied(permissionName);
            }

            @Override
            public void onPermissionDeniedPermanently(List<String> deniedPermissions) {
                callback.onPermissionDeniedPermanently(permissionName);
            }

            @Override
            public void onPermissionGranted(List<String> grantedPermissions) {
                callback.onPermissionGranted(permissionName);
            }
        });
    }

    @Override
    protected void initView() {
        tipView = findViewById(R.id.tv_tip);
        // The layout text, trimmed of surrounding whitespace, is used as a format string whose
        // placeholders are filled in order with the name and the description.
        String tip = tipView.getText().toString().trim();
        tip = String.format(tip, permission.getPermissionName(), permission.getPermissionDesc());
        tipView.setText(tip);

        setClickListenerById(R.id.btn_open, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the permission request starts.
                onCloseClick();
                requestPermission();
            }
        });
        setClickListenerById(R.id.btn_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick();
                callback.onPermissionDenied(permission.getPermissionName());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pre_permission;
    }
}
