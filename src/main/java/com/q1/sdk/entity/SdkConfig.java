package com.q1.sdk.entity;

import android.text.TextUtils;

import com.q1.sdk.locator.ServiceLocator;

/**
 * SDK 运行环境 (manifest Q1_ENVIRONMENT: 0 正式, 3 审核, 4 测试, 5/6/7 合作方) and the legal pages
 * that go with it. A missing environment (-1) counts as 0. The URLs come from the current
 * ConfigEntity: its CP URL when set, else the tl (5), qy (6) or bc default.
 */
public class SdkConfig {

    private final int environment;

    public SdkConfig(int environment) {
        // Negative values, such as the missing marker -1, become 0, so getEnvironment never
        // returns less than 0.
        this.environment = environment < 0 ? 0 : environment;
    }

    public int getEnvironment() {
        return environment;
    }

    public String getPrivacyPolicy() {
        // The config is read again on each call, so the URL follows the current ConfigEntity.
        ConfigEntity config = ServiceLocator.getConfigService().getCurrentConfig();
        // Both null and "" count as unset, so the fallback below applies.
        if (!TextUtils.isEmpty(config.getPrivacyPolicyprotocalUrl())) {
            return config.getPrivacyPolicyprotocalUrl();
        }
        // With no CP URL, 5 gives tl, 6 gives qy, and every other environment (0, 3, 4, 7) gives
        // bc.
        return environment == 5 ? config.getTlPrivacyPolicyUrl()
                : environment == 6 ? config.getQyPrivacyPolicyUrl() : config.getBcPrivacyPolicyUrl();
    }

    public String getUserProtocal() {
        ConfigEntity config = ServiceLocator.getConfigService().getCurrentConfig();
        if (!TextUtils.isEmpty(config.getProtocalUrl())) {
            return config.getProtocalUrl();
        }
        return environment == 5 ? config.getTlUserProtocolUrl()
                : environment == 6 ? config.getQyUserProtocolUrl() : config.getBcUserProtocolUrl();
    }

    public String getPrivacyChildren() {
        ConfigEntity config = ServiceLocator.getConfigService().getCurrentConfig();
        if (!TextUtils.isEmpty(config.getChildPolicyprotocalUrl())) {
            return config.getChildPolicyprotocalUrl();
        }
        return environment == 5 ? config.getTlPrivacyChildrenUrl()
                : environment == 6 ? config.getQyPrivacyChildrenUrl() : config.getBcPrivacyChildrenUrl();
    }

    public String getCompanyName() {
        return ServiceLocator.getConfigService().getCurrentConfig().getCompany();
    }
}
