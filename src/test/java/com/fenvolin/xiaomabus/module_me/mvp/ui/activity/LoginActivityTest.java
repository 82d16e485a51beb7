/*
 * Walks through the SMS-code login. LoginActivity checks the consent box and the phone number,
 * then starts VerifyCodeActivity with the phone number. The test reads the code the server issued
 * from ReplacementServer and types it in. Typing alone starts verification, with no button click.
 * On success, LoginPreferences holds the token, the name and the account id, a database named
 * "bus-db" plus that id exists, and result code 100 makes LoginActivity finish. The second test
 * covers the refusals: missing consent, an empty phone number and a wrong code.
 */
package com.fenvolin.xiaomabus.module_me.mvp.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fenvolin.xiaomabus.Harness;
import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.module_me.R;
import com.fenvolin.xiaomabus.server.ReplacementServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        Harness.startServer();
        // LoginPreferences is a singleton, so each test clears it to start logged out.
        LoginPreferences.getInstance().clear();
    }

    @Test
    public void smsCodeLogsInStoresTheAccountAndOpensItsDatabase() {
        LoginActivity login = requestCode("13800000301", true);
        // peek leaves the intent queued; the get on the next line consumes it.
        Harness.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(VerifyCodeActivity.class.getName(), next.getComponent().getClassName());

        VerifyCodeActivity verify = Robolectric.buildActivity(VerifyCodeActivity.class, next).setup().get();
        ((EditText) verify.findViewById(R.id.verify_input)).setText(ReplacementServer.lastSmsCode("13800000301"));
        // Only text was entered; the screen finishes once verification succeeds, so this wait
        // covers the whole server round trip.
        Harness.until(verify::isFinishing);

        LoginPreferences prefs = LoginPreferences.getInstance();
        assertTrue(prefs.isLoggedIn());
        assertFalse(prefs.getToken().isEmpty());
        assertEquals("13800000301", prefs.getLoginName());
        // Login opens a per-account database whose file name is "bus-db" followed by the account
        // id.
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("bus-db" + prefs.getAccountId()).exists());
        assertEquals(100, shadowOf(verify).getResultCode());
        // Hands code 100 back as if VerifyCodeActivity had returned, and LoginActivity finishes on
        // it.
        shadowOf(login).receiveResult(next, 100, null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void refusesMissingConsentOrPhoneAndAWrongCodeDoesNotLogIn() {
        LoginActivity login = requestCode("13800000302", false);
        assertEquals("请先阅读并勾选同意用户协议", ShadowToast.getTextOfLatestToast());
        login = requestCode("", true);
        assertEquals("无效手机号", ShadowToast.getTextOfLatestToast());
        // Runs anything still posted to the main looper, so a late startActivity would be caught
        // by the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(login).getNextStartedActivity());

        // VerifyCodeActivity is opened directly with a phone extra; the wait below shows that it
        // requests the code itself.
        Intent intent = new Intent().putExtra("phone", "13800000302");
        VerifyCodeActivity verify = Robolectric.buildActivity(VerifyCodeActivity.class, intent).setup().get();
        Harness.until(() -> ReplacementServer.lastSmsCode("13800000302") != null);
        // Picks whichever fixed code differs from the issued one: an issued 000000 gives 111111,
        // and anything else gives 000000.
        String wrong = "000000".equals(ReplacementServer.lastSmsCode("13800000302")) ? "111111" : "000000";
        ((EditText) verify.findViewById(R.id.verify_input)).setText(wrong);
        // Taken right after the wrong code is typed; the dialog hiding marks the end of the failed
        // verification.
        Dialog loading = ShadowDialog.getLatestDialog();
        Harness.until(() -> !loading.isShowing());
        assertFalse(verify.isFinishing());
        assertFalse(LoginPreferences.getInstance().isLoggedIn());
    }

    private static LoginActivity requestCode(String phone, boolean consent) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((CheckBox) login.findViewById(R.id.cb_check)).setChecked(consent);
        login.findViewById(R.id.btn_get_verify_code).performClick();
        return login;
    }
}
