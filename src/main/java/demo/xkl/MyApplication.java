/*
 * At process start, creates the Q1 platform SDK, keeps it in the static platSdk and runs its
 * onAppCreate before any activity starts.
 */
package demo.xkl;

import android.app.Application;

import com.sdk.base.IPlatformSDKInterface;
import com.sdk.q1.Q1Sdk;

public class MyApplication extends Application {
    /**
     * SDK平台接口
     */
    public static IPlatformSDKInterface platSdk;

    @Override
    public void onCreate() {
        super.onCreate();
        platSdk = new Q1Sdk();
        platSdk.onAppCreate(this);
    }
}
