/*
 * Sets the binding, phone-registration and real-name settings to 3, then checks that the
 * security-upgrade, real-name and set-password pages each appear without their skip link. login
 * types the credentials, checks the described screen for the page and the absence of the skip id,
 * then logs out and sends the login event again so the next login starts from the dialog. player11
 * has no phone and gets the upgrade page, player12 has one and gets the real-name page, and a
 * phone account with no password gets the set-password page.
 */
package com.q1.sdk.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;
import stub.host.Device;

/** Job 10 of issue 10: where the settings make the phone binding, the password and the real-name check mandatory,
 *  their pages offer no skip. */
@RunWith(RobolectricTestRunner.class)
public class PostLoginMandatoryJobTest {

    private static final String LOGIN = "{\"tag\":\"q1sdk.user\",\"eventID\":0}";
    private static final String LOGOUT = "{\"tag\":\"q1sdk.user\",\"eventID\":1}";

    @Test
    public void noSkipWhereTheSettingsForbidIt() throws Exception {
        StubServer.start();
        StubServer.reset();
        StubServer.putSetting("cusRegisterBindMoblie", 3);
        StubServer.putSetting("mobileRegister", 3);
        StubServer.putSetting("realName", 3);
        Device.start();
        StubServer.createAccount("player11", "secret11", null);
        StubServer.createAccount("player12", "secret12", "13900001212");
        Device.bridge("js2Nactive", LOGIN);
        Device.tap("btn_agree");
        Device.tap("checkbox_agree");
        Device.tap("ll_account");
        // The second login types into et_account without tapping ll_account again, so the reopened
        // dialog is expected to stay on the account tab.
        login("player11", "secret11", "SecurityUpgradeDialog", "tv_next_time");
        login("player12", "secret12", "AuthenticationDialog", "tv_authentication_cancel");
        Device.tap("ll_phone");
        // Created with a phone number and no password, which brings up the set-password page after
        // the phone login.
        StubServer.createAccount("13900001313", null, "13900001313");
        Device.type("edit_phone_number", "13900001313");
        Device.tap("btn_get_code");
        Device.type("edit_code", StubServer.lastCaptcha("13900001313"));
        Device.tap("btn_login");
        assertTrue(Device.describe(), Device.describe().contains("SetLoginPasswordDialog"));
        // The describe dump is searched instead of calling Device.find, because the missing id is
        // the expected case here.
        assertFalse(Device.describe(), Device.describe().contains("tv_next_setpass"));
    }

    private static void login(String name, String password, String page, String skip) throws Exception {
        Device.type("et_account", name);
        Device.type("et_password", password);
        Device.tap("btn_login");
        assertTrue(Device.describe(), Device.describe().contains(page));
        assertFalse(Device.describe(), Device.describe().contains(skip));
        Device.bridge("js2Nactive", LOGOUT);
        Device.bridge("js2Nactive", LOGIN);
    }
}
