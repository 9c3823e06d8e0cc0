package com.q1.sdk;

import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.impl.FreeManager;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service.PayService;
import com.q1.sdk.webview.WebActivity;

/**
 * SDK对外接口: pay, permission check and opening a web page.
 */
public class Q1PlatformSDK {

    /**
     * Every pay call goes to this single FreeManager, created with the class.
     */
    private static final PayService payService = new FreeManager();

    private Q1PlatformSDK() {
    }

    public static void pay(PayParams params) {
        payService.startPay(params);
    }

    public static boolean hasPermission(String permission) {
        // Checks one permission by wrapping it in a one-element array.
        return ServiceLocator.getPermissionManager().hasPermissions(new String[]{permission});
    }

    /**
     * Opens the url in the SDK's web page over the game Activity.
     */
    public static void openLink(String url, boolean flag) {
        // Uses the Activity stored by Q1Sdk.init, which is null before that. The last argument is
        // passed as 0.
        WebActivity.start(Q1Sdk.getInstance().getActivity(), url, flag, 0);
    }
}
