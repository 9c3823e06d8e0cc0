/*
 * Sends analytics events through a ThinkingReporter created in the constructor; init passes it the
 * SDK context and a TrackerConfig. trackEventWithParams merges the caller's parameters over a
 * fresh map of app, device and stored role fields and sends the map as JSON. trackEvent sends an
 * empty JSON object instead.
 */
package com.q1.sdk.impl;

import com.q1.common.util.GsonUtils;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.event.Tracker;
import com.q1.sdk.event.TrackerConfig;
import com.q1.sdk.analytics.thinking.ThinkingReporter;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service.EventService;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;

public class ReportManager implements EventService {

    public static final String TAG = "ReporterManager";

    private Tracker reporter;

    public ReportManager() {
        reporter = new ThinkingReporter();
    }

    /**
     * 公共上报参数
     */
    private Map<String, Object> buildCommonParams() {
        // Rebuilt for every event, so localTime, the IP address and the stored role values are
        // read at send time.
        Map<String, Object> params = new HashMap<>();
        params.put("appId", Q1Utils.getAppId());
        params.put("pid", Q1Utils.getPid());
        params.put("packageName", Q1Sdk.getInstance().getContext().getPackageName());
        params.put("sdkVer", Q1Utils.getVersion());
        params.put("uuid", Q1Utils.uuid());
        params.put("IPAddress",Q1Utils.getIpAddress(true));
        params.put("localTime", TimeUtils.currentTime());

        params.put("roleId", ReportSpUtils.id());
        params.put("roleName", ReportSpUtils.name());
        params.put("roleLevel", ReportSpUtils.level());
        return params;
    }

    @Override
    public void init(TrackerConfig config) {
        reporter.init(Q1Sdk.getInstance().getContext(), config);
    }

    @Override
    public void trackEvent(String eventName) {
        reporter.trackJson(eventName, "{}");
    }

    @Override
    public void trackEventWithParams(String eventName, Map<String, Object> params) {
        // Events with parameters are dropped entirely when SDK logging is disabled. trackEvent has
        // no such check.
        if (!ServiceLocator.getConfigService().isSdkLogEnabled()) {
            return;
        }

        Map<String, Object> allParams = buildCommonParams();
        if (params != null && params.size() > 0) {
            // putAll runs after the common fields are added, so a caller key such as roleId
            // replaces the stored value.
            allParams.putAll(params);
        }
        reporter.trackJson(eventName, GsonUtils.toJson(allParams));
    }
}
