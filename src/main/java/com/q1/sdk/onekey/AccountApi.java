/*
 * Builds, signs and sends the SDK's account, session and order requests, and turns their responses
 * into InnerCallback calls. Most endpoint methods start from baseParams and put their fields into
 * a JSON body. They then call signParams or signParamsEncoded to add a sign and URL-encode the
 * query, and send the request through buildUrl and one of postJson, postJsonAuthorized,
 * patchJsonAuthorized or getRequest. Those helpers wrap the callback with createResponseCallback,
 * which parses success results; on a 401 or 403 it calls retryRequest to refresh the session
 * through refreshSession and resend once. The static authHeaders map, filled by setAuthorization,
 * is passed to authorized calls and to PATCH and POST retries.
 */
package com.q1.sdk.onekey;

import com.google.gson.internal.LinkedTreeMap;
import com.q1.common.http.callback.ResponseCallback;
import com.q1.common.util.GsonUtils;
import com.q1.common.util.HttpUtils;
import com.q1.sdk.R;
import com.q1.sdk.callback.DefaultResponseCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.BindingEntity;
import com.q1.sdk.entity.ConfigEntity;
import com.q1.sdk.entity.ErrorEntity;
import com.q1.sdk.entity.GameUserInfo;
import com.q1.sdk.entity.LoginEntity;
import com.q1.sdk.entity.OrderEntity;
import com.q1.sdk.entity.Response;
import com.q1.sdk.api.JsonParser;
import com.q1.sdk.api.UrlConfig;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service.LoginService;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.utils.TimeUtils;

import java.net.URLEncoder;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Every member is static, so the class holds no instance state and all callers share authHeaders.
 */
public class AccountApi {

    /**
     * Named values for the loading flag that the request helpers hand to DefaultResponseCallback;
     * this class never reassigns either one.
     */
    private static boolean loadingEnabled = true;
    private static boolean loadingDisabled = false;
    /**
     * setAuthorization stores the bearer value under a single key, so each call replaces the
     * previous token. This same map goes to every authorized request and to PATCH and POST
     * retries.
     */
    private static Map<String, Object> authHeaders = new HashMap<>();


    /**
     * Call this after signing, because the query is taken from the map as it stands: building it
     * earlier would leave out the sign and the encoded values.
     */
    private static String buildUrl(UrlConfig.ApiUrl api, Map<String, Object> params) {
        String url = UrlConfig.getUrl(api) + "?";
        return url + StringUtil.convertMap2String(params);
    }

    // Signs the sorted query parameters (plus the JSON body) and then URL-encodes the parameters in place.
    private static String signParams(Map<String, Object> params,Map<String, Object> body) {
        Map<String, Object> sorted_params = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                return s1.compareTo(s2);
            }
        });
        // Copying into a separate map lets the body join the signed text without also being sent
        // as a query parameter.
        sorted_params.putAll(params);
        if(body!=null&&body.size()>0){
            // The body is signed as its JSON text under the key body. With baseParams the signed
            // key order is appid, body, clienttype, encryptflag, pid, timestamp, uuid.
            sorted_params.put("body", GsonUtils.toJson(body));
        }
        String plainText = StringUtil.convertMap2String(sorted_params);
        // Signing comes before urlEncodeParams, so the signature covers the unencoded values while
        // the URL carries the encoded ones.
        String sign = SignUtils.sign(plainText, Q1MetaUtils.appKey());
        // sign is added to params only after the sorted copy is taken, which keeps it out of its
        // own signed text; it is then encoded along with the other values.
        params.put("sign", sign);
        urlEncodeParams(params);
        return sign;
    }

    /**
     * Sends the stored access token as session in a plain GET. The callback goes straight to
     * HttpUtils, so a 401 or 403 here does not trigger a refresh and retry.
     */
    public static void fetchUserInfo() {
        Map<String, Object> params = new LinkedTreeMap<>();
        Q1LogUtils.d("get userInfo");
        params.put("session", ServiceLocator.getUserManager().getAccessToken());
        params.put("rtype", "json");

        HttpUtils.get(UrlConfig.getUrl(UrlConfig.ApiUrl.USERINFO), params, new DefaultResponseCallback<GameUserInfo>() {
            public void handleUserInfo(GameUserInfo data) {
            }

            @Override
            public void onSuccess(GameUserInfo userInfo) {
                handleUserInfo(userInfo);
            }

            @Override
            public void onFailure(int errCode, Throwable t) {
            }
        });
    }

    /**
     * Builds an unsigned GET to the order endpoint without baseParams or signParams. The callback
     * goes straight to HttpUtils, so no refresh and retry happens.
     */
    public static void createOrder(int payType, int serverId, String actorId, String uid,
                                   String payNum, String orderItem, String orderNo, String orderSign,
                                   String developerPayload, ResponseCallback<OrderEntity> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("GameID", Q1MetaUtils.appId());
        params.put("PID", Q1MetaUtils.pid());
        params.put("uuid", Q1Utils.uuid());
        params.put("UserID", uid);
        params.put("PayNum", payNum);
        // payType 1 maps to weixin; 2 and every other value, including 0, map to alipay.
        if (payType == 1) {
            params.put("bankcode", "weixin");
        } else if (payType == 2) {
            params.put("bankcode", "alipay");
        } else {
            params.put("bankcode", "alipay");
        }
        params.put("actorid", actorId);
        params.put("jsoncallback", "json");
        params.put("OrderItem", orderItem);
        params.put("OrderNO", orderNo);
        params.put("OrderSign", orderSign);
        params.put("serverid", serverId);
        params.put("developerPayload", developerPayload);
        params.put("time", TimeUtils.getNowTimeStamp());
        HttpUtils.get(UrlConfig.getUrl(UrlConfig.ApiUrl.ORDER), params, callback);
    }
    /**
     * Signs baseParams with no body and sends them as GET parameters through getRequest, with
     * loading off, so a 401 or 403 still leads to one refresh and retry.
     */
    public static void fetchAppSettings(InnerCallback<ConfigEntity> callback){
        Map<String, Object> params = baseParams();
        String url = UrlConfig.getUrl(UrlConfig.ApiUrl.GET_APPSETTING);
        // signParams is called for its effect on params, which already holds the sign afterwards,
        // so its return value is not used.
        signParams(params, null);
        getRequest(url, loadingDisabled,params, callback);
    }
    /**
     * Posts the stored refresh and access tokens to the token endpoint without authHeaders. When
     * forceRefresh is set, a new random UUID is added under refresh, which changes the body and so
     * the sign on every call.
     */
    public static void refreshSession(InnerCallback<LoginEntity> callback,boolean forceRefresh){
        LoginService userManager = ServiceLocator.getUserManager();
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("refreshtoken", userManager.getRefreshToken());
        body.put("accesstoken", userManager.getAccessToken());
        if (forceRefresh) body.put("refresh", UUID.randomUUID().toString());

        Map<String, Object> params = baseParams();
        signParams(params, body);

        // This path is compared in createResponseCallback, so a 401 or 403 from this endpoint is
        // passed to the caller and not retried.
        postJson(buildUrl(UrlConfig.ApiUrl.REFRESH_TAKENS, params), loadingDisabled, body, callback);
    }
    /**
     * Requests sent before this runs carry no Authorization header unless one was stored earlier;
     * a later call overwrites the stored token.
     */
    public static void setAuthorization(String authorization) {
        AccountApi.authHeaders.put("Authorization", "Bearer " + authorization);
    }

    /**
     * captchatype 1 and 4 are posted without authHeaders; every other type is posted with them.
     */
    public static void requestCaptcha(String mobile,int captchatype, InnerCallback<String> callback){
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("mobile", mobile);
        body.put("captchatype", captchatype);

        Map<String, Object> params = baseParams();
        signParams(params, body);
        String url = buildUrl(UrlConfig.ApiUrl.REQUEST_CAPTCHA, params);

        if(captchatype == 1 || captchatype == 4) {
            postJson(url, loadingEnabled, body, callback);
        } else {
            postJsonAuthorized(url, loadingEnabled, body, callback);
        }
    }

    /**
     * account goes into the query, not a body, so it sorts first in the signed text: account,
     * appid, clienttype, encryptflag, pid, timestamp, uuid.
     */
    public static void checkAccountExist(String account, InnerCallback<Boolean> callback) {
        Map<String, Object> params = baseParams();
        params.put("account", account);
        String url = UrlConfig.getUrl(UrlConfig.ApiUrl.ACCOUNT_EXIST);
        signParams(params, null);
        getRequest(url, loadingDisabled, params, callback);
    }

    /**
     * Posted without authHeaders; captchatype is passed through unchanged in the signed body.
     */
    public static void checkCaptcha(String account , String captcha ,int captchatype,InnerCallback<String> callback){
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("account", account);
        body.put("captcha", captcha);
        body.put("captchatype", captchatype);

        Map<String, Object> params = baseParams();
        signParams(params, body);

        postJson(buildUrl(UrlConfig.ApiUrl.CHECK_CAPTCHAS, params), loadingEnabled, body, callback);
    }

    /**
     * Uses signParamsEncoded, so the sign covers the URL-encoded JSON of the body while the PATCH
     * itself carries the body map.
     */
    public static void verifyRealName(String realName, String idNumber, InnerCallback<String> callback) {
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("realname", realName);
        body.put("identitynumber", idNumber);

        Map<String, Object> params = baseParams();
        signParamsEncoded(params, body);
        patchJsonAuthorized(buildUrl(UrlConfig.ApiUrl.REAL_NAME, params), loadingEnabled, body, callback);
    }

    /**
     * PATCH with authHeaders; the captcha travels in the signed body beside the account and
     * password.
     */
    public static void setAccount(String account,String pwd,String captcha,InnerCallback<String> callback){
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("account", account);
        body.put("captcha", captcha);
        body.put("password", pwd);

        Map<String, Object> params = baseParams();
        signParams(params, body);

        patchJsonAuthorized(buildUrl(UrlConfig.ApiUrl.SET_ACCOUNT, params), loadingEnabled, body, callback);
    }

    /**
     * isAuthorizationAction is sent as isbind and also picks the request: true posts with
     * authHeaders, false posts without them.
     */
    public static void accountRegister(String account, String password, boolean isAuthorizationAction, InnerCallback<LoginEntity> callback) {
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("account", account);
        body.put("password", password);
        body.put("isbind", isAuthorizationAction);

        Map<String, Object> params = baseParams();
        signParams(params, body);
        String url = buildUrl(UrlConfig.ApiUrl.ACCOUNT_REGISTER, params);
        if (isAuthorizationAction) {
            postJsonAuthorized(url, loadingEnabled, body, callback);
        } else {
            postJson(url, loadingEnabled, body, callback);
        }
    }

    /**
     * Follows the same isbind pattern as accountRegister, with the quick-login token as the only
     * other body field.
     */
    public static void phoneQuickLogin(String token , boolean isAuthorizationAction, InnerCallback<LoginEntity> callback){
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("token", token);
        body.put("isbind", isAuthorizationAction);

        Map<String, Object> params = baseParams();
        signParams(params, body);

        String url = buildUrl(UrlConfig.ApiUrl.PHONE_QUICKLY_LOGIN, params);
        if(isAuthorizationAction) {
            postJsonAuthorized(url, loadingEnabled, body, callback);
        } else {
            postJson(url, loadingEnabled, body, callback);
        }
    }


    /**
     * Records PATCH as the method, so a retry after a refresh is sent as a PATCH again with the
     * same map.
     */
    public static <T> void patchJsonAuthorized(String url,boolean loading, Map<String, Object> map, InnerCallback<T> callback) {
        HttpUtils.patchJson(url, map, authHeaders, createResponseCallback("PATCH", url,loading,map, callback));
    }

    /**
     * Replaces each value with the URL-encoded text of its toString, in place, so every value must
     * be non-null; for example encryptflag 4 becomes the string 4. Only existing keys are written,
     * so the map's size and key set stay the same during the loop.
     */
    private static void urlEncodeParams(Map<String, Object> sorted_params) {
        for (Map.Entry<String, Object> objectEntry : sorted_params.entrySet()) {
            String value = objectEntry.getValue().toString();
            String encode = URLEncoder.encode(value);
            sorted_params.put(objectEntry.getKey(), encode);
        }
    }

    // Same as signParams, but the JSON body is URL-encoded before it is signed.
    private static String signParamsEncoded(Map<String, Object> params,Map<String, Object> body) {
        Map<String, Object> sorted_params = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                return s1.compareTo(s2);
            }
        });
        sorted_params.putAll(params);
        if(body!=null&&body.size()>0){
            String bodyStr = GsonUtils.toJson(body);
            // Encoding here changes only the signed text; the body map that is sent stays
            // unencoded.
            bodyStr = URLEncoder.encode(bodyStr);
            sorted_params.put("body", bodyStr);
        }
        String plainText = StringUtil.convertMap2String(sorted_params);
        String sign = SignUtils.sign(plainText, Q1MetaUtils.appKey());
        params.put("sign", sign);
        urlEncodeParams(params);
        return sign;
    }

    /**
     * Posts only the signed query with a null body, so nothing beyond baseParams and the sign is
     * sent.
     */
    public static void guestLogin(InnerCallback<LoginEntity> callback) {
        Map<String, Object> params = baseParams();
        signParams(params, null);
        postJson(buildUrl(UrlConfig.ApiUrl.GUEST_LOGIN, params), loadingDisabled, null, callback);
    }

    /**
     * Posted without authHeaders, unlike bindCaptcha, with account and captchatype in the signed
     * body.
     */
    public static void sendCaptcha(String account, int captchatype, InnerCallback<String> callback){
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("account", account);
        body.put("captchatype", captchatype);

        Map<String, Object> params = baseParams();
        signParams(params, body);

        postJson(buildUrl(UrlConfig.ApiUrl.SEND_CAPTCHA, params), loadingEnabled, body, callback);
    }

    /**
     * Authorized POST whose signed body carries only the account.
     */
    public static void checkBinding(String account, InnerCallback<BindingEntity> callback) {
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("account", account);

        Map<String, Object> params = baseParams();
        signParams(params, body);
        postJsonAuthorized(buildUrl(UrlConfig.ApiUrl.BINDING_CHECK, params), loadingEnabled,body, callback);
    }

    /**
     * Here baseParams is built before the body; the order does not matter, because both are read
     * only inside signParams.
     */
    public static void accountLogin(String account, String pwd, InnerCallback<LoginEntity> callback) {
        Map<String, Object> params = baseParams();
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("account", account);
        body.put("password", pwd);
        signParams(params, body);
        postJson(buildUrl(UrlConfig.ApiUrl.ACCOUNT_LOGIN, params), loadingEnabled, body, callback);
    }

    /**
     * PATCH with authHeaders carrying the account, the new password and the captcha.
     */
    public static void findPassword(String account , String pwd,String captcha ,InnerCallback<String> callback){
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("account", account);
        body.put("password", pwd);
        body.put("captcha", captcha);

        Map<String, Object> params = baseParams();
        signParams(params, body);
        patchJsonAuthorized(buildUrl(UrlConfig.ApiUrl.FIND_PWD, params), loadingEnabled, body, callback);
    }

    /**
     * Follows the same isbind pattern as accountRegister: true posts with authHeaders, false posts
     * without them.
     */
    public static void phoneLogin(String mobile,String captcha , boolean isAuthorizationAction,  InnerCallback<LoginEntity> callback){
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("mobile", mobile);
        body.put("captcha", captcha);
        body.put("isbind", isAuthorizationAction);

        Map<String, Object> params = baseParams();
        signParams(params, body);

        String url = buildUrl(UrlConfig.ApiUrl.PHONE_LOGIN, params);
        if(isAuthorizationAction) {
            postJsonAuthorized(url, loadingEnabled, body, callback);
        } else {
            postJson(url, loadingEnabled, body, callback);
        }
    }

    // Refreshes the session and then resends the failed request once.
    private static <T> void retryRequest(String method, String url, Map<String, Object> params, InnerCallback<T> callback, int code) {
        LoginService userManager = ServiceLocator.getUserManager();

        // Runs once refreshSession completes; code is the status that started the refresh.
        InnerCallback<LoginEntity> refreshCallback = new InnerCallback<LoginEntity>() {
            public void handleLogin(LoginEntity data, String message) {
                // The refreshed tokens are stored before the retry, which sends the new bearer
                // header.
                userManager.toUserInfo(data);
                ReportUtils.reportWithParams(ReportConstants.REQUEST_REFRESH_SESSION_SUC, ReportUtils.reportMessage(message, 0));
                // The retry uses the first request's method, url and map. Its query still holds the
                // old timestamp and sign. A null method marks it, so its own 401 or 403 is not retried.
                ResponseCallback<Response<Object>> retry = createResponseCallback(null, url, loadingDisabled, params, callback);
                // method comes from the helper that sent the first request. Anything other than
                // PATCH or GET, here always POST, is resent with authHeaders even when the first
                // POST had none.
                if ("PATCH".equals(method)) {
                    HttpUtils.patchJson(url, params, authHeaders, retry);
                } else if ("GET".equals(method)) {
                    // A GET retry sends no headers, as getRequest does.
                    HttpUtils.get(url, params, retry);
                } else {
                    HttpUtils.postJson(url, params, authHeaders, retry);
                }
            }

            @Override
            public void onSuccess(LoginEntity data, String message) {
                handleLogin(data,message);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                ReportUtils.reportWithParams(ReportConstants.REQUEST_REFRESH_SESSION_FAILED,
                        ReportUtils.reportMessage(message, errorCode));
                // Only a first failure of CODE_LOGIN_EXPIRED calls showLogin. The caller then
                // receives the refresh call's error code and message, not those of the first
                // request.
                if(code == CommConstants.CODE_LOGIN_EXPIRED){
                    ServiceLocator.getViewManager().showLogin();
                }
                callback.onFailure(errorCode, message);
            }
        };
        // forceRefresh is false, so no random refresh field is added to the refresh body.
        refreshSession(refreshCallback, false);
    }

    /**
     * POST without authHeaders; if it fails with 401 or 403, retryRequest resends it with
     * authHeaders.
     */
    public static <T> void postJson(String url,boolean loading, Map<String, Object> map, InnerCallback<T> callback) {
        HttpUtils.postJson(url, map, createResponseCallback("POST", url,loading, map, callback));
    }

    /**
     * Returns a new key-sorted map of the fields each signed request starts from. The timestamp is
     * read on every call, so each request is signed with its own time. Here uuid comes from the
     * device manager, while createOrder takes it from Q1Utils.
     */
    private static Map<String, Object> baseParams() {
        Map<String, Object> params = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                return s1.compareTo(s2);
            }
        });
        params.put("pid", Q1MetaUtils.pid());
        params.put("appid", Q1MetaUtils.appId());
        params.put("uuid", ServiceLocator.getDeviceManager().getUuid());
        params.put("clienttype", CommConstants.CLIENT_TYPE);
        params.put("timestamp", TimeUtils.getNowTimeStamp());
        params.put("encryptflag", 4);
        return params;
    }

    public static void changePassword(String pwd, InnerCallback<String> callback) {
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("password", pwd);

        Map<String, Object> params = baseParams();
        signParams(params, body);

        patchJsonAuthorized(buildUrl(UrlConfig.ApiUrl.CHANGE_PWD, params), loadingEnabled,body, callback);
    }

    public static void checkMobile(String token, String mobile, InnerCallback<Integer> callback){
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("token", token);
        body.put("mobile", mobile);

        Map<String, Object> params = baseParams();
        signParams(params, body);

        postJson(buildUrl(UrlConfig.ApiUrl.CHECK_MOBILE, params), loadingDisabled, body, callback);
    }

    public static void bindMobile(String mobile, String captcha,boolean iscustomerregister, InnerCallback<String> callback) {
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("mobile", mobile);
        body.put("captcha", captcha);
        body.put("isCustumerRegister", iscustomerregister);
        Map<String, Object> params = baseParams();
        signParams(params, body);

        patchJsonAuthorized(buildUrl(UrlConfig.ApiUrl.BIND_MOBILE, params), loadingEnabled, body,callback);
    }

    /**
     * POST with the shared authHeaders; a retry also resends it as a POST with them.
     */
    public static <T> void postJsonAuthorized(String url, boolean loading,Map<String, Object> map, InnerCallback<T> callback) {
        HttpUtils.postJson(url, map, authHeaders, createResponseCallback("POST", url, loading,map, callback));
    }

    public static void bindPassword(String account, String pwd, InnerCallback<String> callback) {
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("account", account);
        body.put("password", pwd);

        Map<String, Object> params = baseParams();
        signParams(params, body);

        postJsonAuthorized(buildUrl(UrlConfig.ApiUrl.BIND_PWD, params), loadingEnabled, body, callback);
    }

    /**
     * GET without headers, passing the already signed and encoded map to HttpUtils.get as its
     * parameters.
     */
    public static <T> void getRequest(String url,boolean loading,Map<String, Object> map, InnerCallback<T> callback) {
        HttpUtils.get(url, map, createResponseCallback("GET", url,loading,map, callback));
    }

    /**
     * What DefaultResponseCallback does with loading is decided there.
     */
    private static <T> ResponseCallback<Response<Object>> createResponseCallback(final String method, final String url, boolean loading,
                                                                                 final Map<String, Object> map, final InnerCallback<T> callback) {
        // loading is handed to DefaultResponseCallback; method, url and map are kept so that
        // onFailure can resend the same request.
        return new DefaultResponseCallback<Response<Object>>(loading) {
            public void handleResponse(Response<Object> data) {
                Object result = data.getResult();
                // The target type comes from the callback's runtime class, and the cast to T is
                // unchecked, so a wrong type fails only where the caller uses the value.
                Object parsed = JsonParser.getInstance().parse(result, callback.getClass());
                String message = data.getMessage();
                callback.onSuccess((T) parsed, message);
            }

            @Override
            public void onSuccess(Response<Object> response) {
                handleResponse(response);
            }

            @Override
            public void onFailure(int errCode, Throwable t) {
                // For errors other than 401, 403 and the server error, this text is parsed below
                // as ErrorEntity JSON.
                String message = t.getMessage();
                Q1LogUtils.d("onFailure url:" + url);
                // A 401 or 403 refreshes the session and retries once.
                if (errCode == CommConstants.CODE_REFRESH_SESSION || errCode == CommConstants.CODE_LOGIN_EXPIRED) {
                    // Matching on the refresh URL stops a 401 or 403 from the refresh call from
                    // starting another refresh.
                    if (method != null && !url.contains(UrlConfig.getUrl(UrlConfig.ApiUrl.REFRESH_TAKENS))) {
                        AccountApi.retryRequest(method, url, map, callback, errCode);
                    } else {
                        callback.onFailure(errCode, message);
                    }
                } else if (errCode == CommConstants.CODE_SERVER_ERR) {
                    // A server error is reported with a local string in place of the server's
                    // text.
                    String msg = ResUtils.getString(R.string.q1_service_err);
                    callback.onFailure(CommConstants.CODE_SERVER_ERR, msg);
                } else {
                    try {
                        // Any exception here falls to the catch below, including the one raised if
                        // toBean returns null and a getter is then called on it.
                        ErrorEntity errorEntity = GsonUtils.toBean(message, ErrorEntity.class);
                        callback.onFailure(errorEntity.getErrorCode(), errorEntity.getMessage());
                    } catch (Exception e) {
                        // Without parseable error JSON, only messages naming an unknown host or a
                        // socket timeout get the network hint. All others, including a null
                        // message, get the service error, and both cases report code -1.
                        if (message != null && (message.contains("UnknownHostException") || message.contains("SocketTimeoutException"))) {
                            message = ResUtils.getString(R.string.q1_hint_network);
                        } else {
                            message = ResUtils.getString(R.string.q1_service_err);
                        }
                        callback.onFailure(-1, message);
                    }
                }
            }
        };
    }

    /**
     * Authorized POST with account and captcha in the signed body.
     */
    public static void bindCaptcha(String account, String captcha, InnerCallback<String> callback) {
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("account", account);
        body.put("captcha", captcha);

        Map<String, Object> params = baseParams();
        signParams(params, body);

        postJsonAuthorized(buildUrl(UrlConfig.ApiUrl.BIND_CAPTCHA,params), loadingEnabled, body, callback);
    }
}
