/*
 * Payment method picker for the given PayParams that shows the amount and offers WeChat or Alipay.
 * A choice goes to createOrder, which creates the order through AccountApi when the payment app is
 * installed. Otherwise it opens a web payment page and closes all SDK views. In the test
 * environment a missing app only shows a tip instead. Closing the dialog by the close or back
 * control reports a cancel result.
 */
package com.q1.sdk.dialog;

import android.view.View;

import com.q1.sdk.R;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.DefaultPaymentCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.CommResultCode;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.SdkConfig;
import com.q1.sdk.free.FreeActivity;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.onekey.AccountApi;
import com.q1.sdk.onekey.AppState;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.Q1Utils;

public class PaymentMethodDialog extends BaseDialog {

    private final PayParams payParams;

    public PaymentMethodDialog(PayParams payParams) {
        this.payParams = payParams;
    }

    private void createOrder(int payType, boolean support) {
        Q1LogUtils.d("makeOrder() : type = [" + payType + "], support = [" + support + "]");
        // When AppState.canRequest() returns false nothing happens, not even the web fallback.
        if (!AppState.canRequest()) {
            return;
        }
        if (!support) {
            // 打开网页充值页面
            FreeActivity.launch(Q1Utils.generatePaymentUrl(payParams));
            // closeAll is then called on the view manager, and no order is created here.
            ServiceLocator.getViewManager().closeAll();
            return;
        }
        // The order is built from the stored PayParams fields in this fixed order, with
        // DefaultPaymentCallback handling the result.
        AccountApi.createOrder(payType, payParams.serverId, payParams.roleId, payParams.userId,
                payParams.money, payParams.orderItem, payParams.orderNo, payParams.orderSign,
                payParams.developerPayload, new DefaultPaymentCallback());
    }

    @Override
    protected void initView() {
        setDialogTitle(R.string.q1_payment_method);
        setTitleBackVisible(false);
        setTitleCloseVisible(true);
        setClickListenerByName("iv_back", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCloseClick();
            }
        });

        // The amount is the money field prefixed with the ¥ sign; for example, money 6 gives ¥6.
        setTextById(getResId("tv_pay_money"), "\u00A5" + payParams.money);

        // 微信支付
        setClickListenerByName("ll_wechat", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean supportWechat = Q1Utils.supportWechat();
                if (!supportWechat && isTestEnvironment()) {
                    Q1ToastUtils.showTips("未检测到微信，请安装登录最新版本的微信");
                    return;
                }
                createOrder(CommConstants.PAY_WEIXIN, supportWechat);
            }
        });
        // 支付宝支付
        setClickListenerByName("ll_alipay", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean supportAlipay = Q1Utils.supportAlipay();
                if (!supportAlipay && isTestEnvironment()) {
                    Q1ToastUtils.showTips("未检测到支付宝，请安装登录最新版本的支付宝");
                    return;
                }
                createOrder(CommConstants.PAY_ALIPAY, supportAlipay);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_free_center;
    }

    @Override
    protected void onCloseClick() {
        // Any close, including the back control wired above, dispatches RESULT_FREE_CANCEL after
        // the base close, so each such close sends a cancel result.
        super.onCloseClick();
        CallbackManager.getInstance().dispatchFreeResult(CommResultCode.RESULT_FREE_CANCEL, "支付取消");
    }

    /**
     * Environment value 5 or 6 counts as test here; any other value, such as 1, returns false.
     */
    public boolean isTestEnvironment() {
        SdkConfig sdkConfig = Q1Sdk.getInstance().getSdkConfig();
        return sdkConfig.getEnvironment() == 5
                || sdkConfig.getEnvironment() == 6;
    }
}
