/*
 * Entry point for starting a payment. It builds the event parameters from the order, URL-encodes
 * the developer payload in place, and records a pay-begin event through both EventReporter and
 * ReportUtils. It also keeps the params for result reporting. It then routes by the current user:
 * with no user it stops, visitors and unverified users go to the registration or real-name screen
 * with the params cached, and everyone else goes to the payment view.
 */
package com.q1.sdk.impl;

import android.text.TextUtils;

import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.event.EventReporter;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.onekey.MapBuilder;
import com.q1.sdk.onekey.ReportUtils;
import com.q1.sdk.service.ConfigService;
import com.q1.sdk.service.LoginNavigator;
import com.q1.sdk.service.PayService;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FreeManager implements PayService {
    public static final String TAG = "FreeManager";


    private LoginNavigator getNavigator() {
        return ServiceLocator.getViewManager();
    }

    private void encodeDeveloperPayload(PayParams payParams) {
        // 将developerPayload进行urlencode
        if (TextUtils.isEmpty(payParams.developerPayload)) {
            return;
        }
        String developerPayload ;
        try {
            // Form encoding is used, so a payload such as a b&c becomes a+b%26c.
            developerPayload = URLEncoder.encode(payParams.developerPayload, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported in Java, so this fallback to the raw payload is not
            // expected to run.
            developerPayload = payParams.developerPayload;
        }
        payParams.developerPayload = developerPayload;
    }

    private void cacheFreeParams(PayParams payParams) {
        Q1Sdk.getInstance().putParam("freeParams", payParams);
    }

    @Override
    public void startPay(PayParams payParams) {
        // 初始化事件参数
        EventParams eventParams = Q1Utils.getPaymentEventParams(payParams, Q1Utils.wrapperPayExtra(payParams));
        encodeDeveloperPayload(payParams);
        // 上报支付点击的事件
        EventReporter.getInstance().reportPayBegin(eventParams);
        // 支付结果上报时取用
        Q1Sdk.getInstance().putParam("reportFreeParamsInfo", payParams);
        ReportUtils.reportWithParams(ReportConstants.Q1_PAY_BEGIN, MapBuilder.builder()
                .put(ReportConstants.ORDER_NO, payParams.orderNo)
                .put(ReportConstants.ORDER_ITEM, payParams.orderItem)
                .put(ReportConstants.ORDER_SIGN, payParams.orderSign)
                .put(ReportConstants.ORDER_NUM, payParams.money)
                .build());
        ConfigService cs = ServiceLocator.getConfigService();
        // 获取用户数据
        UserInfo user = ServiceLocator.getUserManager().getCurrentUser();

        // Both pay-begin reports have already been sent when this returns, even though no payment
        // view opens.
        if (user == null) {
            Q1LogUtils.d("free failed, userInfo is null");
            return;
        }

        // 游客支付
        if (user.isVisitor() && cs.getVisitorPay() != 1) {
            cacheFreeParams(payParams);
            getNavigator().showRegister();
            return;
        }
        // 普通用户支付
        if (!user.isVisitor() && cs.getPayAuthenticate() != 1 && (user.getNoneKid() == 0)) {
            cacheFreeParams(payParams);
            getNavigator().showRealNameAuth();
            return;
        }
        getNavigator().showPayment(payParams);
    }

}
