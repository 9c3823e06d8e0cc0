/*
 * Static helpers that send tracking events through the reporter manager from ServiceLocator,
 * building their parameter maps with MapBuilder.
 */
package com.q1.sdk.onekey;

import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.event.TrackerConfig;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.StringUtil;

import java.util.Map;

public class ReportUtils {

    /**
     * Pairs a message with a result code; retryRequest passes 0 after a successful refresh and the
     * error code after a failed one.
     */
    public static Map<String, Object> reportMessage(String message,int errCode){
        return MapBuilder.builder().put(ReportConstants.MSG, message)
                .put(ReportConstants.RESULT_CODE, errCode)
                .build();
    }

    public static void reportEvent(String event){
        ServiceLocator.getReporterManager().trackEvent(event);
    }

    public static void reportWithParams(String event, Map<String,Object> data){
        ServiceLocator.getReporterManager().trackEventWithParams(event, data);
    }

    public static void reportEntry(String appid,String serverUrl){
        TrackerConfig trackerConfig = new TrackerConfig();
        trackerConfig.appId = appid;
        trackerConfig.serverUrl = serverUrl;
        ServiceLocator.getReporterManager().init(trackerConfig);
    }

    public static void reportAutoSuccess(String account) {
        String useAccount = account;
        // An 11-digit numeric account is masked with getStarMobile before it is reported; any
        // other account goes out unchanged.
        if (MatcherUtils.isNumber11(account)) {//手机号特殊处理
            useAccount = StringUtil.getStarMobile(account);
        }
        ReportUtils.reportWithParams(ReportConstants.Q1_USER_AUTO_SUC, MapBuilder.builder().put(ReportConstants.ACCOUNT,
                useAccount).build());
    }

    public static void reportSimple(String event) {
        // Sends the event with null in place of a parameter map.
        ServiceLocator.getReporterManager().trackEventWithParams(event,null);
    }
}
