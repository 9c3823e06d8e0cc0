/*
 * Robolectric tests of the first login from the game, with the server's loginMainPage setting at
 * 2. Agreeing to the privacy dialog must grant the phone-state permission and open
 * AccountLoginWayDialog with its account field shown. Refusing must exit the process with status 0
 * and finish MainActivity.
 */
package com.q1.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;

import stub.StubServer;
import stub.host.Device;

/** Job 1 of issue 10: the first login from the game; the settings choose the account login page. */
@RunWith(RobolectricTestRunner.class)
public class FirstLoginJobTest {

    private static final String LOGIN = "{\"tag\":\"q1sdk.user\",\"eventID\":0}";

    @Before
    public void setUp() {
        StubServer.start();
        // Clears server state left by earlier tests before the setting is put.
        StubServer.reset();
        StubServer.putSetting("loginMainPage", 2);
        Device.start();
    }

    @Test
    public void agreeAsksThePermissionsThenOpensTheLoginPageTheSettingsChoose() throws Exception {
        Device.bridge("js2Nactive", LOGIN);
        assertTrue(Device.describe(), Device.describe().contains("FirstPrivacyPolicyDialog"));
        // Empties the device log, so the next drain holds only what the agree tap caused.
        Device.drain();
        Device.tap("btn_agree");
        assertTrue(Device.drain().toString().contains("[permission] allowed [android.permission.READ_PHONE_STATE"));
        assertTrue(Device.describe(), Device.describe().contains("AccountLoginWayDialog"));
        assertEquals(View.VISIBLE, Device.find("et_account").getVisibility());
    }

    @SuppressWarnings("removal")
    @Test
    public void refuseEndsTheApp() throws Exception {
        Device.bridge("js2Nactive", LOGIN);
        // Stays -1 if exit is never called, which fails the assertion on the status.
        int[] exit = {-1};
        // Turns System.exit into a recorded status and a thrown SecurityException, so the test JVM
        // survives. Every other permission check passes.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Device.tap("btn_refuse");
        } finally {
            // Removed in finally, so later tests run without it even when the tap throws.
            System.setSecurityManager(null);
        }
        assertEquals(0, exit[0]);
        assertTrue(Device.drain().toString().contains("[activity] demo.MainActivity finished"));
    }
}
