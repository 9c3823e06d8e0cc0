/*
 * Builds full request URLs by joining an environment-specific base address with an endpoint path
 * from ApiUrl. getBaseUrl reads the environment number from the SDK config held by Q1Sdk and
 * treats a missing config as 0. It then picks one of four host families: log hosts for the two log
 * endpoints, the pay host for FREE, the order host for ORDER, and the SDK API host for every other
 * entry. getUrl concatenates the chosen base and the path, so the base's trailing slash and the
 * path's lack of a leading one must stay in step.
 */
package com.q1.sdk.api;

import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.SdkConfig;

public class UrlConfig {

    // static urls
    private static final String BASE_URL_4G = "http://appdata.4g.gamesdk.example:800/api/";
    private static final String BASE_URL_PROD = "https://appdata.gamesdk.example/api/";
    private static final String BASE_URL_REVIEW = "https://appdata-review.gamesdk.example/api/";
    private static final String BASE_URL_PARTNER_A = "https://appdata.partner-one.example/api/";

    private static final String PAY_URL_4G = "http://m.pay.4g.gamesdk.example:800";
    private static final String PAY_URL_PROD = "https://mpay.gamesdk.example";
    private static final String PAY_URL_REVIEW = "https://mpay-review.gamesdk.example";
    private static final String PAY_URL_PARTNER_A = "https://mpay.partner-one.example";
    private static final String PAY_URL_PARTNER_B = "https://mpay.partner-two.example";

    private static final String ORDER_URL_4G = "http://pay.yy.4g.gamesdk.example:800/payment/";
    private static final String ORDER_URL_PARTNER_A = "https://p-m.partner-one.example/payment/";
    private static final String ORDER_URL_PROD = "https://pay-yy.gamesdk.example/payment/";
    private static final String ORDER_URL_REVIEW = "https://p-m-review.gamesdk.example/payment/";
    private static final String ORDER_URL_PARTNER_B = "https://p-m.partner-two.example/payment/";

    // sdk urls
    private static final String SDK_URL_DEV = "http://sdk-api.dev2.gamesdk-ops.example/api/sdk/v2/";
    private static final String SDK_URL_PROD = "https://sdkapi.gamesdk.example/api/sdk/v2/";
    private static final String SDK_URL_REVIEW = "https://sdkapi.gamesdk.example/api/sdk/v2/review/";
    private static final String SDK_URL_PARTNER_A = "https://sdkapi.partner-one.example/api/sdk/v2/";
    private static final String SDK_URL_PARTNER_B = "https://sdkapi.partner-two.example/api/sdk/v2/";

    /**
     * Each constant holds a path relative to the base URL that getBaseUrl picks for it; paths
     * carry no leading slash because the bases they pair with end in "/".
     */
    public enum ApiUrl {
        GET_APPSETTING("appsetting"),
        GUEST_LOGIN("accounts/action/login/visitor"),
        ACCOUNT_LOGIN("accounts/action/login/account"),
        PHONE_LOGIN("accounts/action/login/mobile"),
        ACCOUNT_REGISTER("accounts/action/register/account"),
        REQUEST_CAPTCHA("captchas/action/send"),
        BINDING_CHECK("profile/bind/check"),
        PHONE_QUICKLY_LOGIN("accounts/action/login/quickly"),
        REAL_NAME("profile/bind/realname"),
        FIND_PWD("profile/find/pwd"),
        CHANGE_PWD("profile/change/pwd"),
        BIND_MOBILE("profile/bind/mobile"),
        LOG_START("AppLog/AddAppStartLog"),
        LOG_LOGIN("AppLog/AddAppLoginLog"),
        BIND_PWD("profile/bind/pwd"),
        BIND_CAPTCHA("profile/bind/captcha"),
        CHECK_CAPTCHAS("captchas/action/check"),
        SEND_CAPTCHA("captchas/action/send/pwd"),
        CHECK_MOBILE("accounts/action/mobile/validate"),
        REFRESH_TAKENS("tokens/action/refresh"),
        ACCOUNT_EXIST("accounts/action/exist"),
        /**
         * FREE has an empty path, so getUrl(FREE) returns the bare pay host.
         */
        FREE(""),
        ORDER("MOrderAdd"),
        USERINFO("profile/detail"),
        SET_ACCOUNT("profile/bind/mobile/account/set");

        private String path;

        ApiUrl(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    /**
     * Example: with environment 3, ACCOUNT_LOGIN falls to the default group, so the result is the
     * review SDK base followed by "accounts/action/login/account".
     */
    public static String getUrl(final ApiUrl apiUrl) {
        return getBaseUrl(apiUrl) + apiUrl.getPath();
    }

    public static String getBaseUrl(final ApiUrl apiUrl) {
        String url = null;
        SdkConfig config = Q1Sdk.getInstance().getSdkConfig();
        // Environment 0 maps to the production host in every group below, so an SDK with no config
        // yet talks to production.
        int env = config == null ? 0 : config.getEnvironment();

        switch (apiUrl) {
            case LOG_START:
            case LOG_LOGIN:
                // The log group has no case for environment 7, so 7 falls through to the
                // production log host here, unlike the pay and order groups.
                url = env == 4 ? BASE_URL_4G :
                        env == 5 ? BASE_URL_PARTNER_A :
                                env == 3 ? BASE_URL_REVIEW : BASE_URL_PROD;
                break;
            case FREE:
                url = env == 4 ? PAY_URL_4G :
                        env == 5 ? PAY_URL_PARTNER_A :
                                env == 3 ? PAY_URL_REVIEW :
                                        env == 7 ? PAY_URL_PARTNER_B :
                                                PAY_URL_PROD;
                break;
            case ORDER:
                // The ORDER path "MOrderAdd" is appended directly after the "/payment/" ending of
                // whichever order host is chosen here.
                url = env == 4 ? ORDER_URL_4G :
                        env == 5 ? ORDER_URL_PARTNER_A :
                                env == 3 ? ORDER_URL_REVIEW :
                                        env == 7 ? ORDER_URL_PARTNER_B :
                                                ORDER_URL_PROD;
                break;
            default:
                // As in the other groups, a value outside 3, 4, 5 and 7 selects production.
                url = env == 4 ? SDK_URL_DEV :
                        env == 0 ? SDK_URL_PROD :
                                env == 5 ? SDK_URL_PARTNER_A :
                                        env == 3 ? SDK_URL_REVIEW :
                                                env == 7 ? SDK_URL_PARTNER_B :
                                                        SDK_URL_PROD;
        }
        // Every branch of the switch assigns url, so the null it starts with is never returned.
        return url;
    }
}
