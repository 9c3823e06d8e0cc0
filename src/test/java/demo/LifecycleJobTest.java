/*
 * Checks, in one Robolectric test, that the float ball and AppLog follow the activity's lifecycle:
 * shown with onResume() as AppLog's latest call after start, hidden with onPause() after
 * Device.background(), and shown again with onResume() after Device.foreground().
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManagerGlobal;

import com.bytedance.applog.AppLog;
import com.q1.sdk.floatview.floatball.FloatBallView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;
import stub.host.Device;

/** Issue 9 job 8: the activity's pause and resume reach the SDK (own JVM: the SDK starts once per process). */
@RunWith(RobolectricTestRunner.class)
public class LifecycleJobTest {

    @Test
    public void pauseAndResumeReachTheSdk() {
        StubServer.start();
        StubServer.reset();
        Device.start();
        assertTrue(ballShown());
        List<String> calls = AppLog.CALLS;
        // Only the last entry of AppLog.CALLS is compared, so earlier calls in the list do not
        // affect this check or the two below.
        assertEquals("onResume()", calls.get(calls.size() - 1));

        Device.background();
        assertFalse(ballShown());
        assertEquals("onPause()", calls.get(calls.size() - 1));

        Device.foreground();
        assertTrue(ballShown());
        assertEquals("onResume()", calls.get(calls.size() - 1));
    }

    private static boolean ballShown() {
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (v instanceof FloatBallView) {
                return true;
            }
        }
        return false;
    }
}
