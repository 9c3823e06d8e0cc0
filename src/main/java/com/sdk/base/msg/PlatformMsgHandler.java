/*
 * Turns messages from the H5 page into native SDK actions and sends replies back. onReceiveH5Msg
 * switches on the event code. Login, logout, pay and real-name checks go to abstract methods that
 * a concrete platform implements. HTTP_GET runs an HTTP request whose reply returns through
 * handleGetCallback, and TRACK calls a method chosen by name through reflection. The track methods
 * forward game and payment data to Q1SdkHelper, and each returns early unless enableQ1Upload
 * reports true through the SDK interface.
 */
package com.sdk.base.msg;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.sdk.base.BaseSdkInterface;
import com.sdk.base.SDKDef;
import com.sdk.q1.Q1SdkHelper;
import com.sdk.utils.HttpRequestUtils;
import com.sdk.utils.MyLogUtils;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;

/**
 * T is the SDK interface returned by getSdkInterface; the handler asks it whether uploads are
 * enabled, and in the Q1 subclass it also asks it for the main activity.
 */
public abstract class PlatformMsgHandler<T extends BaseSdkInterface> extends AbstractMsgHandler<T> {

    private static String TAG = "PlatformMessageHandler";

    /**
     * Context passed to HttpRequestUtils.httpRequest for HTTP_GET requests.
     */
    protected abstract Context getMainActivity();

    @Override
    public void onReceiveH5Msg(int event, JSONObject jsonObject) {
        switch (event) {
            case SDKDef.UserEvent.LOGIN:
                login(jsonObject);
                break;
            case SDKDef.UserEvent.LOGOUT:
                MyLogUtils.i(TAG, "++++++++++++++++++++ LOGOUT ++++++++++++++++++++");
                logout(jsonObject);
                break;
            case SDKDef.UserEvent.PAY:
                pay(jsonObject);
                break;
            case SDKDef.UserEvent.HTTP_GET: {
                // The reply reaches the page through handleGetCallback from the response handler,
                // not as a return value here.
                sendGet(jsonObject);
                break;
            }
            case SDKDef.UserEvent.TRACK: {
                String funcName = null;

                // Dispatches to the track method named by "funcname"
                try {
                    funcName = jsonObject.getString(SDKDef.EVENT_FUNC_NAME);
                    MyLogUtils.i(TAG, "funcName:" + funcName + "-" + jsonObject.toJSONString());
                    // getDeclaredMethod searches only methods declared in PlatformMsgHandler
                    // itself that take exactly one JSONObject. A name such as trackPayBegin or
                    // setPurchase resolves, but a method added only in a subclass does not. A
                    // missing funcname leaves funcName null, so the lookup throws and lands in the
                    // catch below.
                    Method method = PlatformMsgHandler.class.getDeclaredMethod(funcName, JSONObject.class);
                    // Needed because most track methods are private; without it, invoke would
                    // throw IllegalAccessException.
                    method.setAccessible(true);
                    // For a non-private method, invoke dispatches on the runtime class, so
                    // funcname setPurchase runs Q1PlatformMsgHandler.setPurchase when this is that
                    // subclass; private track methods run as declared here.
                    method.invoke(this, jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogUtils.i(TAG, "err:funcName:" + funcName + "-" + jsonObject.toJSONString());
                }
                break;
            }
            case SDKDef.UserEvent.REAL_NAME:
                idAuth(jsonObject);
                break;

        }
    }

    protected abstract void login(JSONObject jsonObject);

    protected abstract void logout(JSONObject jsonObject);

    protected abstract void pay(JSONObject jsonObject);

    protected abstract void dataReport(JSONObject jsonObject);

    protected abstract void idAuth(JSONObject jsonObject);

    /**
     * Returns false while no SDK interface is set, so every track method does nothing in that
     * state.
     */
    protected boolean enableQ1Upload() {
        T sdkInterface = getSdkInterface();
        if (sdkInterface != null) {
            return sdkInterface.enableQ1Upload();
        }
        return false;
    }

    /**
     * Reachable as a TRACK event with funcname setPurchase; through invoke, a subclass override
     * runs instead of this body.
     */
    protected void setPurchase(JSONObject jsonObject) {
        if (!enableQ1Upload()) {
            return;
        }
        jsonObject.getIntValue("money");
    }

    /**
     * Public and not gated by enableQ1Upload. It only logs the user id and error, for example
     * USERID:u1 ERROR:timeout, and reports nothing to Q1SdkHelper.
     */
    public void trackUserLoginError(JSONObject jsonObject) {
        String userId = jsonObject.getString("userId");
        String error = jsonObject.getString("error");

        MyLogUtils.i(TAG, "USERID:" + userId + " ERROR:" + error);
    }

    /**
     * Builds the HTTP_GET reply. The result field holds a parsed object when the text is a JSON
     * object, and holds the raw text when parsing fails or yields no object. The key is copied
     * unchanged from the request.
     */
    private void handleGetCallback(String result, String key) {
        JSONObject jsonObject = null;
        try {
            jsonObject = JSONObject.parseObject(result);
        } catch (JSONException e) {
            // not a JSON object: handed on as text
        }
        MyLogUtils.i(TAG, "handleGetCallback:" + result);

        // Example: result {"a":1} with key k sends {result:{a:1}, key:k}, while the failure text
        // sends {result:"连接失败", key:k}, both under message code 3.
        JSONObject data = new JSONObject();
        if (jsonObject != null) {
            data.put("result", jsonObject);
        } else {
            data.put("result", result);
        }
        data.put("key", key);
        sendMessageToH5(3, data);
    }

    private void sendGet(JSONObject jsonObject) {
        // url and key come from the page. Only url goes to HttpRequestUtils; key is kept in the
        // closure for the reply, and a missing url reaches httpRequest as null.
        final String url = jsonObject.getString("url");
        final String key = jsonObject.getString("key");

        HttpRequestUtils.httpRequest(getMainActivity(), url, new HttpRequestUtils.MyAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response;
                // Only a 200 body is decoded as UTF-8. Other success codes use the platform
                // default charset, and an encoding error puts the exception message in place of
                // the body.
                if (statusCode == 200) {
                    try {
                        response = new String(responseBody, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        response = e.getMessage();
                    }
                } else {
                    response = new String(responseBody);
                }
                handleGetCallback(response, key);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Every failure, whatever its status or body, reaches the page as the same fixed
                // text with the original key, so the page gets a reply on both paths.
                handleGetCallback("连接失败", key);
            }
        });
    }

    /**
     * Like every track method below, this returns at once unless enableQ1Upload is true. Fields
     * are read with fastjson defaults: getString gives null and getIntValue gives 0 for a missing
     * key.
     */
    private void trackSdkLogin(JSONObject jsonObject) {
        if (!enableQ1Upload()) {
            return;
        }
        String userId = jsonObject.getString("userId");
        Q1SdkHelper.trackSdkLogin(userId);
    }

    private void trackSdkLoginError(JSONObject jsonObject) {
        if (!enableQ1Upload()) {
            return;
        }
        String errMsg = jsonObject.getString("error");
        Q1SdkHelper.trackSdkLoginError(errMsg);
    }

    private void trackSelectServer(JSONObject jsonObject) {
        if (!enableQ1Upload()) {
            return;
        }
        int serverId = jsonObject.getIntValue("serverId");
        String userId = jsonObject.getString("userId");
        Q1SdkHelper.trackSelectServer(serverId, userId);
    }

    private void trackUpdateBegin(JSONObject jsonObject) {
        if (!enableQ1Upload()) {
            return;
        }
        Q1SdkHelper.trackUpdateBegin();
    }

    private void trackUpdateEnd(JSONObject jsonObject) {
        if (!enableQ1Upload()) {
            return;
        }
        Q1SdkHelper.trackUpdateEnd();
    }

    private void trackUpdateError(JSONObject jsonObject) {
        if (!enableQ1Upload()) {
            return;
        }
        String error = jsonObject.getString("error");
        Q1SdkHelper.trackUpdateError(error);
    }

    private void trackUserLogin(JSONObject jsonObject) {
        if (!enableQ1Upload()) {
            return;
        }
        String userId = jsonObject.getString("userId");
        Q1SdkHelper.trackUserLogin(userId);
    }

    private void trackRoleLogin(JSONObject jsonObject) {
        if (!enableQ1Upload()) {
            return;
        }
        int serverId = jsonObject.getIntValue("serverId");
        String userId = jsonObject.getString("userId");
        String roleId = jsonObject.getString("roleId");
        String roleName = jsonObject.getString("roleName");
        int roleLevel = jsonObject.getIntValue("roleLevel");

        Q1SdkHelper.trackRoleLogin(serverId, userId, roleId, roleName, roleLevel);
    }

    private void trackCreateRole(JSONObject jsonObject) {
        if (!enableQ1Upload()) {
            return;
        }
        int serverId = jsonObject.getIntValue("serverId");
        String userId = jsonObject.getString("userId");
        String roleId = jsonObject.getString("roleId");
        String roleName = jsonObject.getString("roleName");
        int roleLevel = jsonObject.getIntValue("roleLevel");

        Q1SdkHelper.trackCreateRole(serverId, userId, roleId, roleName, roleLevel);
    }

    private void trackPayBegin(JSONObject jsonObject) {
        if (!enableQ1Upload()) {
            return;
        }
        int serverId = jsonObject.getIntValue("serverId");
        String userId = jsonObject.getString("userId");
        // money is read as text, so a string such as 6.00 is passed on as given, unlike serverId
        // and roleLevel, which are read as ints.
        String money = jsonObject.getString("money");
        String roleId = jsonObject.getString("roleId");
        String roleName = jsonObject.getString("roleName");
        int roleLevel = jsonObject.getIntValue("roleLevel");
        // The JSON key is orderNo; trackPayEnd, trackPayCancel and trackPayError read the same
        // order fields.
        String orderNO = jsonObject.getString("orderNo");
        String orderItem = jsonObject.getString("orderItem");
        String orderSign = jsonObject.getString("orderSign");
        String currencyType = jsonObject.getString("currencyType");
        Q1SdkHelper.trackPayBegin(serverId, userId, money, roleId, roleName, roleLevel, orderNO, orderItem, orderSign, currencyType);
    }

    private void trackPayEnd(JSONObject jsonObject) {
        if (!enableQ1Upload()) {
            return;
        }
        int serverId = jsonObject.getIntValue("serverId");
        String userId = jsonObject.getString("userId");
        String money = jsonObject.getString("money");
        String roleId = jsonObject.getString("roleId");
        String roleName = jsonObject.getString("roleName");
        int roleLevel = jsonObject.getIntValue("roleLevel");
        String orderNO = jsonObject.getString("orderNo");
        String orderItem = jsonObject.getString("orderItem");
        String orderSign = jsonObject.getString("orderSign");
        String currencyType = jsonObject.getString("currencyType");
        Q1SdkHelper.trackPayEnd(serverId, userId, money, roleId, roleName, roleLevel, orderNO, orderItem, orderSign, currencyType);
    }

    private void trackPayCancel(JSONObject jsonObject) {
        if (!enableQ1Upload()) {
            return;
        }
        int serverId = jsonObject.getIntValue("serverId");
        String userId = jsonObject.getString("userId");
        String money = jsonObject.getString("money");
        String roleId = jsonObject.getString("roleId");
        String roleName = jsonObject.getString("roleName");
        int roleLevel = jsonObject.getIntValue("roleLevel");
        String orderNO = jsonObject.getString("orderNo");
        String orderItem = jsonObject.getString("orderItem");
        String orderSign = jsonObject.getString("orderSign");
        String currencyType = jsonObject.getString("currencyType");
        Q1SdkHelper.trackPayCancel(serverId, userId, money, roleId, roleName, roleLevel, orderNO, orderItem, orderSign, currencyType);
    }

    private void trackPayError(JSONObject jsonObject) {
        if (!enableQ1Upload()) {
            return;
        }
        int serverId = jsonObject.getIntValue("serverId");
        String userId = jsonObject.getString("userId");
        String money = jsonObject.getString("money");
        String roleId = jsonObject.getString("roleId");
        String roleName = jsonObject.getString("roleName");
        int roleLevel = jsonObject.getIntValue("roleLevel");
        String orderNO = jsonObject.getString("orderNo");
        String orderItem = jsonObject.getString("orderItem");
        String orderSign = jsonObject.getString("orderSign");
        String currencyType = jsonObject.getString("currencyType");
        // Only the error variant adds an error field to the order data.
        String error = jsonObject.getString("error");
        Q1SdkHelper.trackPayError(serverId, userId, money, roleId, roleName, roleLevel, orderNO, orderItem, orderSign, currencyType, error);
    }

    private void trackRoleLoginError(JSONObject jsonObject) {
        if (!enableQ1Upload()) {
            return;
        }
        int serverId = jsonObject.getIntValue("serverId");
        String userId = jsonObject.getString("userId");
        String roleId = jsonObject.getString("roleId");
        String roleName = jsonObject.getString("roleName");
        int roleLevel = jsonObject.getIntValue("roleLevel");
        String error = jsonObject.getString("error");
        Q1SdkHelper.trackRoleLoginError(serverId, userId, roleId, roleName, roleLevel, error);
    }

    private void trackStartEvent(JSONObject jsonObject) {
        if (!enableQ1Upload()) {
            return;
        }
        String action = jsonObject.getString("action");
        String msg = jsonObject.getString("msg");
        Q1SdkHelper.trackStartEvent(action, msg);
    }

    private void trackUserEvent(JSONObject jsonObject) {
        if (!enableQ1Upload()) {
            return;
        }
        int serverId = jsonObject.getIntValue("serverId");
        String userId = jsonObject.getString("userId");
        String roleId = jsonObject.getString("roleId");
        String roleName = jsonObject.getString("roleName");
        int roleLevel = jsonObject.getIntValue("roleLevel");
        String action = jsonObject.getString("action");
        String msg = jsonObject.getString("msg");
        Q1SdkHelper.trackUserEvent(serverId, userId, roleId, roleName, roleLevel, action, msg);
    }
}
