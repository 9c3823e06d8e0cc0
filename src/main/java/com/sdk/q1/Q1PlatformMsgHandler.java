/*
 * Connects the H5 message handler to the Q1 SDK. Incoming login, logout, pay and real-name
 * requests call Q1SdkHelper or Q1PlatformSDK. mCallback, which onCreate hands to Q1SdkHelper.init,
 * turns login and payment results into messages for the page. A pay request produces two messages:
 * a begin message right after the order is passed on, and a result message from onPaymentCallback.
 */
package com.sdk.q1;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.q1.sdk.Advertiser;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.callback.DefaultCallback;
import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.entity.UserInfo;
import com.sdk.base.SDKDef;
import com.sdk.base.msg.PlatformMsgHandler;
import com.sdk.utils.MyLogUtils;
import com.sdk.utils.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Q1PlatformMsgHandler extends PlatformMsgHandler<Q1Sdk> {

    private static final String TAG = "Q1PlatformMsgHandler";

    /**
     * Login replies go out under UserEvent.LOGIN and payment replies under code 1; the handle
     * methods below build both.
     */
    private Q1Callback mCallback = new DefaultCallback() {
        @Override
        public void onAuthCallback(AuthResult authResult) {
            authResult.getResult();
        }

        @Override
        public void onLoginCallback(LoginResult loginResult) {
            int result = loginResult.getResult();
            if (result == SDKDef.CommResultCode.RESULT_OK) {
                // 登录成功
                MyLogUtils.d(TAG, "登录成功,进入游戏");
                UserInfo userInfo = loginResult.getUserInfo();
                String session = userInfo.getSession();
                String userId = userInfo.getUserId();

                // A success reply carries an empty error. The failure branch below sends empty
                // userId and session together with the SDK's message, so each login reply carries
                // all four fields.
                handleLoginCallback(result, userId, session, "");
            } else {
                // 登录失败
                MyLogUtils.d(TAG, "登录失败, message 是登录失败原因提示");
                String message = loginResult.getMessage();
                MyLogUtils.d(TAG, message);

                handleLoginCallback(result, "", "", message);
            }
        }

        @Override
        public void onPaymentCallback(PaymentResult paymentResult) {
            int resultCode = paymentResult.getResult();
            if (resultCode == SDKDef.CommResultCode.RESULT_OK) {
                // 支付成功
                handlePayCallback(resultCode, "支付成功");
                ToastUtil.showShortToastCenter("支付成功");
            } else {
                // 支付失败
                handlePayCallback(resultCode, "支付失败");
                // A RESULT_FREE_CANCEL (1001) result still reaches the page as a failure but shows
                // no toast; any other non-zero code shows one.
                if (resultCode != SDKDef.CommResultCode.RESULT_FREE_CANCEL) {
                    ToastUtil.showShortToastCenter("支付失败");
                }
            }
        }
    };


    @Override
    public String getTag() {
        return "q1sdk.user";
    }

    /**
     * Q1Sdk.onCreate calls this right after registering the handler; it hands mCallback to
     * Q1SdkHelper.init.
     */
    public void onCreate(Activity activity) {
        // 初始化SDK
        Q1SdkHelper.init(activity, mCallback);
    }

    @Override
    protected Context getMainActivity() {
        // Returns null until Q1Sdk.onCreate has stored its activity, which happens after this
        // handler's onCreate.
        return getSdkInterface().getMainActivity();
    }

    @Override
    protected void login(JSONObject jsonObject) {
        Q1SdkHelper.login();
    }

    @Override
    protected void logout(JSONObject jsonObject) {
        // 注销登录
        Q1SdkHelper.logout();
    }

    @Override
    protected void dataReport(JSONObject jsonObject) {

    }

    @Override
    protected void idAuth(JSONObject jsonObject) {
        // closable is null when the key is absent.
        Boolean closable = jsonObject.getBoolean("closable");
        // 身份认证
        Q1SdkHelper.idAuth(closable);
    }


    /**
     * Unlike the base version, this override does not check enableQ1Upload. It reports money, read
     * as an int (0 when absent), to Advertiser.
     */
    @Override
    protected void setPurchase(JSONObject jsonObject) {
        int money = jsonObject.getIntValue("money");
        Advertiser.getInstance().purchase(money);
    }

    private void handleLoginCallback(int resultCode, String userId, String session, String message) {
        JSONObject data = new JSONObject();
        data.put("code", resultCode);
        data.put("userId", userId);
        data.put("session", session);
        data.put("error", message);
        sendMessageToH5(SDKDef.UserEvent.LOGIN, data);
    }

    private void handlePayBegin(int serverId, String roleId, String money, String orderItem,
                                 String orderNO, String orderSign, String currencyType) {
        JSONObject data = new JSONObject();
        data.put("serverId", serverId);
        data.put("roleId", roleId);
        data.put("money", money);
        data.put("orderItem", orderItem);
        data.put("orderNo", orderNO);
        data.put("orderSign", orderSign);
        data.put("currencyType", currencyType);

        // Code 2 carries the order as sent to the SDK, so orderItem is the URL-encoded item rather
        // than the page's original text.
        sendMessageToH5(2, data);
    }

    private void handlePayCallback(int resultCode, String message){
        JSONObject data = new JSONObject();
        data.put("code", resultCode);
        // The message text goes under the key mesg, not msg.
        data.put("mesg", message);

        sendMessageToH5(1, data);
    }

    @Override
    protected void pay(JSONObject jsonObject) {
        // 支付
        MyLogUtils.d(TAG, "StoreSystem.Pay");
        int serverId = jsonObject.getIntValue("serverId");
        String roleId = jsonObject.getString("roleId");
        String userId = jsonObject.getString("userId");
        String money = jsonObject.getString("money");
        String item = jsonObject.getString("item");
        String orderNO = jsonObject.getString("orderNo");
        String currencyType = jsonObject.getString("currencyType");
        String orderSign = jsonObject.getString("orderSign");
        String userdata = jsonObject.getString("userdata");

        MyLogUtils.d(TAG, "serverId:" + serverId);
        MyLogUtils.d(TAG, "roleId:" + roleId);
        MyLogUtils.d(TAG, "userId:" + userId);
        MyLogUtils.d(TAG, "money:" + money);
        MyLogUtils.d(TAG, "item:" + item);
        MyLogUtils.d(TAG, "orderNO:" + orderNO);
        MyLogUtils.d(TAG, "currencyType:" + currencyType);
        MyLogUtils.d(TAG, "orderSign:" + orderSign);
        MyLogUtils.d(TAG, "userdata:" + userdata);

        // Encoding follows form rules, so an item named Gold Pack becomes Gold+Pack and 100%
        // becomes 100%25, both in the SDK call and in the begin message.
        try {
            // item and userdata may be left out; they go on empty
            item = item == null ? "" : URLEncoder.encode(item, "UTF-8");
            userdata = userdata == null ? "" : URLEncoder.encode(userdata, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // An encoding failure aborts the request: no payment starts and the page gets no
            // message.
            return;
        }

        MyLogUtils.d(TAG, "orderItem:" + item);

        // 执行支付
        pay(serverId, roleId, userId, orderNO, money, item, orderSign, userdata, currencyType);

        // Sent whether or not the payment succeeds; the outcome comes separately through
        // onPaymentCallback.
        handlePayBegin(serverId, roleId, money, item, orderNO, orderSign, currencyType);
    }

    /**
     * Starts a Q1 payment with the given order data.
     */
    public static void pay(int serverId, String roleId, String userId, String orderNo, String money,
                      String orderItem, String orderSign, String developerPayload, String currencyType) {
        // Copies each argument into the PayParams field of the same name; on the message path,
        // developerPayload receives the encoded userdata.
        PayParams params = new PayParams();
        params.serverId = serverId;
        params.orderItem = orderItem;
        params.money = money;
        params.roleId = roleId;
        params.userId = userId;
        params.orderNo = orderNo;
        params.developerPayload = developerPayload;
        params.orderSign = orderSign;
        params.currencyType = currencyType;
        Q1PlatformSDK.pay(params);
    }
}
