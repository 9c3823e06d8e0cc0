/*
 * Query surface over the SDK settings: user-center entry visibility, web paths, login and
 * registration switches, and policy links. ConfigServiceImpl answers most queries from a cached
 * ConfigEntity that fetchConfig refreshes from the server.
 */
package com.q1.sdk.service;

import com.q1.sdk.entity.ConfigEntity;

public interface ConfigService {


    boolean needShowUserCenterForgetPass();

    boolean needShowUserCenterDeviceManager();

    /**
     * Returns a drawable resource id chosen by the SDK environment.
     */
    int getUserCenterIcon();

    boolean needShowUserCenter();

    boolean needShowUserCenterBindMobile();

    boolean needShowUserCenterSwitchAccount();

    boolean needShowUserCenterRealAuth();

    boolean needShowUserCenterPassSetting();

    boolean needShowUserCenterTermsService();

    boolean needShowUserCenterServiceCenter();

    boolean needShowUserCenterSetting();

    boolean needShowUserCenterGuest();

    int getUserCenterEntrance();

    String getChangePwdPath();

    String getRealNamePath();

    String getCustomerServicePath();
    String getSecurityMobilePath();

    String getFindPwdPath();
    String getDeviceManagerPath();
    String getDestroyAccountPath();
    int getPayAuthenticate();
    boolean isSdkLogEnabled();
    String getGameIdParam();
    String getCustomerServiceContact();
    boolean isChildPrivacyPolicy();
    boolean isPolicyAgreed();



    /**
     * ConfigServiceImpl returns an empty ConfigEntity rather than null when nothing is stored.
     */
    ConfigEntity getCurrentConfig();


    /**
     * In ConfigServiceImpl this writes the file only and leaves the cached entity unchanged.
     */
    void saveConfig(ConfigEntity entity);


    /**
     * Asynchronous: the new settings arrive through a network callback after this returns.
     */
    void fetchConfig();
    boolean needRealNameAuth();
    boolean isAuthMandatory();
    boolean needBindMobile();
    int getBindMobileType();
    boolean isVisitorRegisterUpdate();
    boolean isCustomerRegister();
    boolean isPrivacyPolicyEnabled();
    boolean isVisitorLoginEnabled();
    int getMobileRegister();
    boolean isAccountLoginEnabled();
    boolean isPhoneLoginEnabled();
    boolean isOneKeyLoginEnabled();
    int getLoginMainPage();
    String getUserCenter();
    String getPrivacyPolicyUrl();
    String getUserProtocolUrl();
    String getPrivacyChildrenUrl();
    int getVisitorPay();
    String getCompanyName();

}
