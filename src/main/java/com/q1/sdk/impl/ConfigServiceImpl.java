/*
 * Answers the SDK's server-delivered settings from a ConfigEntity held in a field and backed by a
 * serialized file in the app's private directory. getCurrentConfig loads that file on first use
 * and falls back to an empty ConfigEntity, and most queries read a single field from the result.
 * fetchConfig asks the server; on success it replaces the cached entity, writes it to the file,
 * stores the update-check flag and shows or hides the floating ball. The user-center entries test
 * bits of the userCenterEntrance mask through isFlagSet, often together with another setting. The
 * policy links and the company name come from the SDK config instead.
 */
package com.q1.sdk.impl;

import android.content.Context;
import android.util.Log;

import com.q1.common.util.FileIOUtils;
import com.q1.sdk.R;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.ConfigEntity;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.onekey.AccountApi;
import com.q1.sdk.onekey.AppState;
import com.q1.sdk.onekey.ReportUtils;
import com.q1.sdk.service.ConfigService;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1SpUtils;

import java.io.File;
import java.util.List;

public class ConfigServiceImpl implements ConfigService {
    /**
     * Null until the first read or a successful fetch; saveConfig writes only the file, so this
     * field changes just in getCurrentConfig and in the fetch callback.
     */
    private ConfigEntity config;
    public static final String TAG = "ConfigService";

    /**
     * Creates the directory and an empty file when they are missing, so readObject gets a file to
     * read. Any exception is swallowed, and the method can then return null or a file that does
     * not exist.
     */
    private File getConfigFile() {
        File file = null;
        try {
            Context context = Q1Sdk.getInstance().getContext();
            File fileDir = context.getDir(CommConstants.PRIVATE_FILE_NAME, Context.MODE_PRIVATE);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            file = new File(fileDir, CommConstants.FILE_NAME_CONFIG);
            Q1LogUtils.d(file.exists()+" config file:"+ file.getName());
            if (!file.exists()) {
                file.createNewFile();
            }
        }catch (Exception e){
        }
        return file;
    }

    private void reportConfigRequest(String event, String message, int code) {
        ReportUtils.reportWithParams(event, ReportUtils.reportMessage(message, code));
    }

    /**
     * A null or empty list enables every login type; otherwise only the listed types are enabled.
     * With a list of [1, 3], type 3 is enabled and type 2 is not.
     */
    private boolean isLoginLogicEnabled(int targetType) {
        boolean enabled = true;
        List<Integer> types = getCurrentConfig().getLoginLogic();
        if(types == null || types.size() == 0){
            // 默认都是开的
        }else if (types.contains(targetType)){
            enabled = true;
        }else {
            enabled = false;
        }
        return enabled;
    }


    @Override
    public boolean needShowUserCenterBindMobile() {
        Q1LogUtils.e("needShowUserCenterBindMobile:"+isFlagSet(getCurrentConfig().getUserCenterEntrance(), CommConstants.CONFIG_PHONE)+needBindMobile());
        // The bind-phone entry needs its entrance bit and a cusRegisterBindMoblie value other than
        // 1.
        return isFlagSet(getCurrentConfig().getUserCenterEntrance(), CommConstants.CONFIG_PHONE) && needBindMobile();
    }

    @Override
    public boolean needShowUserCenterRealAuth() {
        Q1LogUtils.e("needShowUserCenterRealAuth:"+isFlagSet(getCurrentConfig().getUserCenterEntrance(), CommConstants.CONFIG_AUTH)+needRealNameAuth());
        // The real-name entry needs its entrance bit and a realName value other than 1.
        return isFlagSet(getCurrentConfig().getUserCenterEntrance(), CommConstants.CONFIG_AUTH) && needRealNameAuth();
    }

    @Override
    public boolean needShowUserCenterTermsService() {
        Q1LogUtils.e("needShowUserCenterTermsService:"+isFlagSet(getCurrentConfig().getUserCenterEntrance(), CommConstants.CONFIG_SERVER));
        // The terms entry also needs the privacy-policy switch set to 1.
        return isFlagSet(getCurrentConfig().getUserCenterEntrance(), CommConstants.CONFIG_SERVER) && isPrivacyPolicyEnabled();
    }

    @Override
    public boolean needShowUserCenterServiceCenter() {
        Q1LogUtils.e("needShowUserCenterServiceCenter:"+isFlagSet(getCurrentConfig().getUserCenterEntrance(), CommConstants.CONFIG_SERVER_CENTER));
        return isFlagSet(getCurrentConfig().getUserCenterEntrance(), CommConstants.CONFIG_SERVER_CENTER);
    }

    @Override
    public boolean needShowUserCenterSetting() {
        Q1LogUtils.e("needShowUserCenterSetting:"+isFlagSet(getCurrentConfig().getUserCenterEntrance(), CommConstants.CONFIG_SETTING));
        return isFlagSet(getCurrentConfig().getUserCenterEntrance(), CommConstants.CONFIG_SETTING);
    }

    @Override
    public boolean needShowUserCenterGuest() {
        Q1LogUtils.e("needShowUserCenterGuest:"+isFlagSet(getCurrentConfig().getUserCenterEntrance(), CommConstants.CONFIG_GUEST));
        return isFlagSet(getCurrentConfig().getUserCenterEntrance(), CommConstants.CONFIG_GUEST);
    }

    @Override
    public boolean needShowUserCenterForgetPass() {
        Q1LogUtils.e("needShowUserCenterForgetPass:"+isFlagSet(getCurrentConfig().getUserCenterEntrance(), CommConstants.CONFIG_FIND_PASS));
        return isFlagSet(getCurrentConfig().getUserCenterEntrance(), CommConstants.CONFIG_FIND_PASS);
    }

    @Override
    public int getUserCenterIcon() {
        // The icon follows the SDK environment value: 5, the group 0, 3 and 4, and 6 each get
        // their own logo, and any other value keeps the default user-center icon.
        int icon = R.mipmap.user_center_icon;
        int environment = Q1Sdk.getInstance().getSdkConfig().getEnvironment();
        Log.e("environment:", "" + environment);
        if (environment == 5) {
            icon = R.mipmap.icon_center_tl_logo;
        } else if (environment == 0 || environment == 3 || environment == 4) {
            icon = R.mipmap.icon_center_bc_logo;
        }else if (environment == 6) {
            icon = R.mipmap.icon_center_qy_logo;
        }
        return icon;
    }

    @Override
    public int getUserCenterEntrance() {
        return getCurrentConfig().getUserCenterEntrance();
    }

    @Override
    public String getChangePwdPath() {
        return getCurrentConfig().getChangePwdPath();
    }

    @Override
    public String getRealNamePath() {
        return getCurrentConfig().getRealNamePath();
    }

    @Override
    public String getCustomerServicePath() {
        return getCurrentConfig().getCustomerServicePath();
    }

    @Override
    public String getSecurityMobilePath() {
        return getCurrentConfig().getSecurityMobilePath();
    }

    @Override
    public String getFindPwdPath() {
        return getCurrentConfig().getFindPwdPath();
    }

    @Override
    public String getDeviceManagerPath() {
        return getCurrentConfig().getDeviceManagerPath();
    }

    @Override
    public String getDestroyAccountPath() {
        return getCurrentConfig().getDestroyAccountPath();
    }

    @Override
    public int getPayAuthenticate() {
        return getCurrentConfig().getPayAuthenticate();
    }

    @Override
    public boolean isSdkLogEnabled() {
        // Any log level above zero enables SDK logging.
        return getCurrentConfig().getSdkLogLevel()> 0;
    }

    @Override
    public String getGameIdParam() {
        // Returned with a leading "&", ready to append to an existing URL query string.
        return "&gameId=" + Q1MetaUtils.appId();
    }

    @Override
    public String getCustomerServiceContact() {
        return getCurrentConfig().getCustomerServiceContact();
    }

    @Override
    public boolean isPolicyAgreed() {
        // Only status 1 counts as agreed.
        return getCurrentConfig().getPolicyAgreementStatus() == 1;
    }


    @Override
    public ConfigEntity getCurrentConfig() {
        if (config != null) {
            return config;
        }
        // Reached only while nothing is cached. If reading fails, an empty ConfigEntity is cached,
        // and the file is not read again until a fetch replaces the field.
        File file = getConfigFile();
        config = (ConfigEntity) FileIOUtils.readObject(file);
        if (config == null) {
            config = new ConfigEntity();
        }
        Q1LogUtils.d("getCurrentConfig:"+config);
        return config;
    }

    @Override
    public void saveConfig(ConfigEntity config) {
        // A null entity is ignored. The cached field is not updated here, which is why fetchConfig
        // sets it before saving.
        if (config == null) {
            return;
        }
        FileIOUtils.writeObject(config, getConfigFile());
    }

    public boolean isFlagSet(int mask, int flag) {
        // Turns the flag into a bit index with a base-2 logarithm, so a flag of 8 gives index 3
        // and tests 1 << 3. A flag that is not a power of two is truncated: 6 gives about 2.58, so
        // index 2 is tested, meaning bit 4.
        int offset = (int) (Math.log(flag) / Math.log(2));
        return (mask & (1 << offset)) != 0;
    }

    @Override
    public void fetchConfig() {
        // While the app is not active nothing is requested, and the cached settings stay as they
        // are.
        if (!AppState.isAppActive()) {
            return;
        }
        AccountApi.fetchAppSettings(new InnerCallback<ConfigEntity>() {
            @Override
            public void onSuccess(ConfigEntity config, String message) {
                onConfigReceived(config, message);
            }

            public void onConfigReceived(final ConfigEntity config, String message) {
                // A null payload is dropped without a report or any change.
                if (config == null) {
                    return;
                }
                reportConfigRequest(ReportConstants.REQUEST_GET_CONFIG_SUC, message, 0);
                // The field is updated before the file is written, so reads made from now on see
                // the new values.
                ConfigServiceImpl.this.config = config;
                // Stores whether the server asked for an update check (isCheckUpdate equal to 1).
                Q1SpUtils.saveNeedMender(config.getIsCheckUpdate() == 1);
                ServiceLocator.getConfigService().saveConfig(config);

                Q1LogUtils.d("getConfig："+config.toString());
                // Uses the same test as needShowUserCenter. The resume step is posted to the UI
                // thread through the current activity, while the pause step runs on the callback's
                // own thread.
                if (config.getIsUserCenterFeature() == 1 && config.getUserCenterEntrance() > 0) {
                    Q1Sdk.getInstance().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ServiceLocator.getFloatBallManager().onResume();
                        }
                    });
                } else {
                    ServiceLocator.getFloatBallManager().onPause();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // A failure is only reported; the cached entity and the file keep their earlier
                // contents.
                reportConfigRequest(ReportConstants.REQUEST_GET_CONFIG_FAILED, message, code);
            }
        });
    }

    @Override
    public boolean needRealNameAuth() {
        // Any realName value other than 1 counts as needing authentication, so the mandatory value
        // 3 also returns true here.
        return getCurrentConfig().getRealName() != 1;
    }

    @Override
    public boolean isAuthMandatory() {
        // Only value 3 (forced) makes it mandatory.
        return getCurrentConfig().getRealName() == 3;
    }

    @Override
    public boolean needBindMobile() {
        // Any value other than 1 means binding is still needed; getBindMobileType returns the raw
        // value.
        return getCurrentConfig().getCusRegisterBindMoblie() != 1;
    }

    @Override
    public int getBindMobileType() {
        return getCurrentConfig().getCusRegisterBindMoblie();
    }

    @Override
    public boolean isVisitorRegisterUpdate() {
        return getCurrentConfig().getIsVisitorRegisterUpdate() == 1;
    }

    @Override
    public boolean isCustomerRegister() {
        return getCurrentConfig().getIsCustomerRegister() == 1;
    }

    @Override
    public boolean isPrivacyPolicyEnabled() {
        return getCurrentConfig().getIsPrivacyPolicy() == 1;
    }

    @Override
    public boolean isVisitorLoginEnabled() {
        return getCurrentConfig().getIsVisitorLogin() == 1;
    }

    @Override
    public int getMobileRegister() {
        return getCurrentConfig().getMobileRegister();
    }

    @Override
    public boolean isAccountLoginEnabled() {
        return isLoginLogicEnabled(CommConstants.LOGIN_FOR_ACCOUNT);
    }

    @Override
    public boolean isPhoneLoginEnabled() {
        return isLoginLogicEnabled(CommConstants.LOGIN_FOR_PHONE);
    }

    @Override
    public boolean isOneKeyLoginEnabled() {
        return isLoginLogicEnabled(CommConstants.LOGIN_FOR_ONE_KEY);
    }

    @Override
    public int getLoginMainPage() {
        return getCurrentConfig().getLoginMainPage();
    }

    @Override
    public String getUserCenter() {
        return getCurrentConfig().getUserCenter();
    }

    /**
     * This and the next three link getters read the SDK config, so fetching settings does not
     * change them.
     */
    @Override
    public String getPrivacyPolicyUrl() {
        return Q1Sdk.getInstance().getSdkConfig().getPrivacyPolicy();
    }

    @Override
    public String getUserProtocolUrl() {
        return Q1Sdk.getInstance().getSdkConfig().getUserProtocal();
    }

    @Override
    public String getPrivacyChildrenUrl() {
        return Q1Sdk.getInstance().getSdkConfig().getPrivacyChildren();
    }

    @Override
    public int getVisitorPay() {
        return getCurrentConfig().getVisitorPay();
    }

    @Override
    public String getCompanyName() {
        return Q1Sdk.getInstance().getSdkConfig().getCompanyName();
    }

    @Override
    public boolean isChildPrivacyPolicy() {
        return getCurrentConfig().getIsChildPrivacyPolicy() == 1;
    }

    @Override
    public boolean needShowUserCenter() {
        Q1LogUtils.d("needShowUserCenter:" + getCurrentConfig().getIsUserCenterFeature() + "xxx" + getCurrentConfig().getUserCenterEntrance());
        // Needs the feature switch set to 1 and an entrance mask above zero; a mask of 0 hides the
        // user center even when the feature is on.
        return getCurrentConfig().getIsUserCenterFeature() == 1 && getCurrentConfig().getUserCenterEntrance() > 0;
    }

    @Override
    public boolean needShowUserCenterPassSetting() {
        // The password entry is hidden when mobileRegister is 1, whatever its entrance bit says.
        boolean passwordSettingAllowed = getMobileRegister() != 1;
        Q1LogUtils.e(passwordSettingAllowed+"needShowUserCenterPassSetting:"+isFlagSet(getCurrentConfig().getUserCenterEntrance(), CommConstants.CONFIG_PASS));
        return isFlagSet(getCurrentConfig().getUserCenterEntrance(), CommConstants.CONFIG_PASS) && passwordSettingAllowed;
    }

    @Override
    public boolean needShowUserCenterDeviceManager() {
        Q1LogUtils.e("needShowUserCenterDeviceManger:"+isFlagSet(getCurrentConfig().getUserCenterEntrance(), CommConstants.CONFIG_MANGER));
        return isFlagSet(getCurrentConfig().getUserCenterEntrance(), CommConstants.CONFIG_MANGER);
    }

    @Override
    public boolean needShowUserCenterSwitchAccount() {
        Q1LogUtils.e("needShowUserCenterSwitchAccount:"+isFlagSet(getCurrentConfig().getUserCenterEntrance(), CommConstants.CONFIG_SWITCH_ACCOUNT));
        return isFlagSet(getCurrentConfig().getUserCenterEntrance(), CommConstants.CONFIG_SWITCH_ACCOUNT);
    }


}
