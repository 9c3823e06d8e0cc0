/*
 * Hands out one lazily created instance of each SDK service from static fields, typed as the
 * service interface the rest of the SDK calls. Every getter is static synchronized on the class,
 * so the null check and the construction happen under one lock, and concurrent first calls still
 * create a single instance. Nothing clears the fields, so each instance lives as long as the class
 * stays loaded. Only the float ball getter returns a concrete class rather than an interface.
 */
package com.q1.sdk.locator;

import com.q1.sdk.impl.AccountServiceImpl;
import com.q1.sdk.impl.ChannelServiceImpl;
import com.q1.sdk.impl.ConfigServiceImpl;
import com.q1.sdk.impl.DeviceManager;
import com.q1.sdk.impl.FloatBallManager;
import com.q1.sdk.impl.LoginManager;
import com.q1.sdk.impl.PermissionManager;
import com.q1.sdk.impl.PropertiesManager;
import com.q1.sdk.impl.ReportManager;
import com.q1.sdk.impl.UserManager;
import com.q1.sdk.impl.ViewManager;
import com.q1.sdk.service.AccountService;
import com.q1.sdk.service.AuthService;
import com.q1.sdk.service.ChannelService;
import com.q1.sdk.service.ConfigService;
import com.q1.sdk.service.EventService;
import com.q1.sdk.service.LoginNavigator;
import com.q1.sdk.service.LoginService;
import com.q1.sdk.service.PermissionService;
import com.q1.sdk.service.SdkStatusService;
import com.q1.sdk.service.StatusService;

/**
 * Finds the SDK's services; each is made on its first use and kept for the life of the process.
 */
public class ServiceLocator {

    /**
     * Each field is typed by the interface it serves, while its name follows the implementation
     * stored in it (ViewManager behind LoginNavigator, UserManager behind LoginService,
     * LoginManager behind AuthService, and so on).
     */
    private static LoginNavigator viewManager;
    private static ConfigService configService;
    private static LoginService userManager;
    private static AuthService loginManager;
    private static AccountService accountManager;
    private static PermissionService permissionManager;
    private static SdkStatusService deviceManager;
    private static ChannelService channelService;
    private static EventService reporterManager;
    private static StatusService propertiesService;
    private static FloatBallManager floatBallManager;

    /**
     * Private constructor: the class is used only through its static getters.
     */
    private ServiceLocator() {
    }

    /**
     * All getters share the class lock, so a slow constructor in one service holds up first calls
     * to every other getter until it returns.
     */
    public static synchronized LoginNavigator getViewManager() {
        if (viewManager == null) {
            // Construction runs inside the lock. A constructor that calls another getter re-enters
            // the same lock on the same thread, which Java allows.
            viewManager = new ViewManager();
        }
        return viewManager;
    }

    public static synchronized ConfigService getConfigService() {
        if (configService == null) {
            configService = new ConfigServiceImpl();
        }
        return configService;
    }

    public static synchronized LoginService getUserManager() {
        if (userManager == null) {
            userManager = new UserManager();
        }
        return userManager;
    }

    public static synchronized AuthService getLoginManager() {
        if (loginManager == null) {
            loginManager = new LoginManager();
        }
        return loginManager;
    }

    public static synchronized AccountService getAccountManager() {
        if (accountManager == null) {
            accountManager = new AccountServiceImpl();
        }
        return accountManager;
    }

    public static synchronized PermissionService getPermissionManager() {
        if (permissionManager == null) {
            permissionManager = new PermissionManager();
        }
        return permissionManager;
    }

    public static synchronized SdkStatusService getDeviceManager() {
        if (deviceManager == null) {
            deviceManager = new DeviceManager();
        }
        return deviceManager;
    }

    public static synchronized ChannelService getChannelService() {
        if (channelService == null) {
            channelService = new ChannelServiceImpl();
        }
        return channelService;
    }

    public static synchronized EventService getReporterManager() {
        if (reporterManager == null) {
            reporterManager = new ReportManager();
        }
        return reporterManager;
    }

    public static synchronized StatusService getPropertiesService() {
        if (propertiesService == null) {
            propertiesService = new PropertiesManager();
        }
        return propertiesService;
    }

    /**
     * Callers get the concrete FloatBallManager type, not an interface, so they depend on that
     * class directly.
     */
    public static synchronized FloatBallManager getFloatBallManager() {
        if (floatBallManager == null) {
            floatBallManager = new FloatBallManager();
        }
        return floatBallManager;
    }
}
