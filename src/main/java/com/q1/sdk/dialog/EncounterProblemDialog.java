/*
 * Dialog that either shows a customer service contact under a fixed description or offers a button
 * that opens the link at index 2.
 */
package com.q1.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.utils.ResUtils;

public class EncounterProblemDialog extends BaseDialog {

    @Override
    protected void initView() {
        setDialogTitle(R.string.q1_reset_password);
        setTitleBackVisible(false);
        setTitleCloseVisible(true);

        Button btnGo = findViewById(R.id.btn_go);
        TextView desTextView = findViewById(R.id.tv_desc);

        String desText = ResUtils.getString(R.string.q1_account_not_bind_phone);
        String serviceNumStr = ServiceLocator.getConfigService().getCustomerServiceContact();
        // With a non-empty contact the button is hidden and the contact is appended on a new line;
        // the early return leaves the button without a listener.
        if (!TextUtils.isEmpty(serviceNumStr)) {
            btnGo.setVisibility(View.GONE);
            desText += "\n" + serviceNumStr;
            desTextView.setText(desText);
            return;
        }

        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceLocator.getViewManager().openLinkByIndex(2);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_encounter_preblems;
    }
}
