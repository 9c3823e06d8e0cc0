package com.q1.sdk.context;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.q1.sdk.callback.InnerPermissionCallback;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.entity.SdkConfig;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.utils.Q1MetaUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SDK上下文: the game Activity, the application, the app's callback, the SDK config and the
 * parameters the login and pay flows hand to each other.
 */
public class Q1Sdk {

    private static final Q1Sdk sInstance = new Q1Sdk();

    private Activity activity;
    private Application application;
    private Context context;
    private Q1Callback callback;
    private SdkConfig sdkConfig;
    /**
     * ConcurrentHashMap rejects null keys and values. That is why putParam turns a null value into
     * a removal, and why a key must never be null.
     */
    private final Map<String, Object> params = new ConcurrentHashMap<>();
    private boolean sandbox = false;
    /**
     * volatile, so a change made on one thread is seen on others without locking.
     */
    private volatile boolean loggedIn = false;

    private Q1Sdk() {
    }

    /**
     * Created with the class, so it is never null, also on OnlineTimeManager's thread.
     */
    public static Q1Sdk getInstance() {
        return sInstance;
    }

    /**
     * Keeps the game Activity, its application and the app's callback; everything the SDK starts
     * afterwards reads them from here.
     */
    public void init(Activity activity, Q1Callback callback) {
        // activity must be non-null, because its application is read on the next line. A later
        // init call replaces the Activity, the callback and the config.
        this.activity = activity;
        init(activity.getApplication());
        this.callback = callback;
        // The environment is read from the manifest each time init runs.
        this.sdkConfig = new SdkConfig(Q1MetaUtils.getEnvironment());
    }

    /**
     * Keeps the application from its start on, before any Activity: the hot-fix set-up reports through it.
     */
    public void init(Application application) {
        this.application = application;
        // The application context outlives any Activity, so it is the one kept for long-lived use.
        this.context = application.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return activity;
    }

    public Application getApplication() {
        return application;
    }

    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public Q1Callback getCallback() {
        return callback;
    }

    public void putParam(String key, Object value) {
        if (value == null) {
            params.remove(key);
            return;
        }
        params.put(key, value);
    }

    /**
     * def is returned for a missing key. Null is never stored, so def can be told apart from a
     * stored value.
     */
    public Object getParam(String key, Object def) {
        Object value = params.get(key);
        return value == null ? def : value;
    }

    public void removeParam(String key) {
        params.remove(key);
    }

    /**
     * 沙盒模式: the debug app key, log level 1 and the track log on.
     */
    public boolean isSandbox() {
        return sandbox;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean hasPermissions(String[] permissions) {
        return ServiceLocator.getPermissionManager().hasPermissions(permissions);
    }

    /**
     * Shows the float ball again when the user leaves the user-center pages.
     */
    public void releaseFloatBall() {
        // The float ball comes back only when the config shows the user center.
        if (ServiceLocator.getConfigService().needShowUserCenter()) {
            ServiceLocator.getFloatBallManager().onResume();
        }
    }

    /**
     * Asks for the start-up permissions (phone state and storage) and hands the outcome to the
     * callback once; when all are granted already it is called at once.
     */
    public void setPermissionCallback(final PermissionCallback permissionCallback) {
        // Three permissions: the first phone-state entry and the first two storage entries.
        String[] permissions = new String[]{CommConstants.PERMISSIONS_ARR_READ_PHONE_STATE[0],
                CommConstants.PERMISSIONS_ARR_SDCARD[0], CommConstants.PERMISSIONS_ARR_SDCARD[1]};
        ServiceLocator.getPermissionManager().requestPermissions(permissions, new InnerPermissionCallback() {
            // Only the first outcome reaches permissionCallback, and any later call is dropped.
            // This makes the callback fire exactly once per request.
            private boolean done = false;

            private boolean first() {
                boolean isFirst = !done;
                done = true;
                return isFirst;
            }

            @Override
            public void onPermissionGranted(List<String> granted) {
                if (first()) {
                    permissionCallback.onPermissionGranted(join(granted));
                }
            }

            @Override
            public void onPermissionDenied(List<String> denied) {
                if (first()) {
                    permissionCallback.onPermissionDenied(join(denied));
                }
            }

            @Override
            public void onPermissionDeniedPermanently(List<String> denied) {
                if (first()) {
                    permissionCallback.onPermissionDeniedPermanently(join(denied));
                }
            }
        });
    }

    private static String join(List<String> permissions) {
        // A null list gives "", and ["a", "b"] gives "a,b".
        return permissions == null ? "" : TextUtils.join(",", permissions);
    }
}
