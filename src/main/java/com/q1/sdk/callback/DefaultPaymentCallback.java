/*
 * Handles the free-payment order request. A failure, or an order code other than 1, becomes a
 * FreeBo result dispatched through CallbackManager. Code 1 closes the SDK views and opens
 * FreeActivity at the returned url. The same FreeBo goes to the activity, so its finished flag
 * lets only the first result reach the host.
 */
package com.q1.sdk.callback;

import com.q1.sdk.R;
import com.q1.sdk.bo.FreeBo;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.CommResultCode;
import com.q1.sdk.entity.OrderEntity;
import com.q1.sdk.free.FreeActivity;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ResUtils;

/**
 * 免费支付回调内容相关
 */

public class DefaultPaymentCallback extends DefaultResponseCallback<OrderEntity> {

    private FreeBo mPaymentBo = new FreeBo();

    @Override
    public void onFailure(int errorCode, Throwable e) {
        String errorMsg = e.getMessage();
        if (errorCode == CommConstants.CODE_SERVER_ERR) {
            errorMsg = ResUtils.getString(R.string.q1_service_err);
        }
        // Runs after the server-error check, so a network exception name in the message replaces
        // the text shown in the toast.
        if (errorMsg != null && (errorMsg.contains("UnknownHostException") || errorMsg.contains("SocketTimeoutException"))) {
            errorMsg = ResUtils.getString(R.string.q1_hint_network);
        }
        Q1ToastUtils.showTips(errorMsg);
        if (errorCode == 4) {
            mPaymentBo.code = CommResultCode.RESULT_FREE_ORDER_SIGN_ERROR;
        } else {
            mPaymentBo.code = CommResultCode.RESULT_FREE_ERROR;
        }
        // The bo carries the raw exception message, not the toast text chosen above.
        mPaymentBo.message = e.getMessage();
        CallbackManager.getInstance()
                       .onFreeResult(mPaymentBo);
    }

    @Override
    public void onSuccess(OrderEntity data) {
        // A null order ends here without any result being dispatched.
        if (data == null) {
            return;
        }
        if (data.getCode() != 1) {
            Q1ToastUtils.showTips(data.getMessage());
            mPaymentBo.code = data.getCode();
            mPaymentBo.message = data.getMessage();
            CallbackManager.getInstance()
                           .onFreeResult(mPaymentBo);
            return;
        }
        //开启一个新的页面
        String location = data.getUrl();
        Q1LogUtils.d("PayCenterDialog url: " + location);
        ServiceLocator.getViewManager()
                      .closeAll();
        FreeActivity.launchWithBo(location, mPaymentBo);
    }
}
