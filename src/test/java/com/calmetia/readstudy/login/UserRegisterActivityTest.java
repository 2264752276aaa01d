/*
 * Opens the register screen from the login screen and first taps next with every field empty. It
 * then fills in the phone, a code requested for that phone and a password. The child setup screen
 * must follow, with the session logged in and the register screen finishing.
 */
package com.calmetia.readstudy.login;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calmetia.readstudy.AppRunner;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.login.activity.UserRegisterActivity;
import com.calmetia.readstudy.main.activity.AddBabyInfoActivity;
import com.calmetia.readstudy.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Register from the login screen: code and password, then logged in and routed. */
@RunWith(RobolectricTestRunner.class)
public class UserRegisterActivityTest {
    @Test
    public void registerWithCodeAndPasswordLogsInAndAddsTheChild() throws Exception {
        Activity login = LoginPreActivityTest.loginScreen();
        login.findViewById(R.id.tvRegister).performClick();
        Activity register = AppRunner.next(10000);
        assertTrue(String.valueOf(register), register instanceof UserRegisterActivity);
        // Empty fields: a notice, and no loading dialog left up.
        register.findViewById(R.id.textview_next).performClick();
        // Only the absence of a dialog is checked after the empty submit; the notice text itself
        // is not asserted.
        assertNull(AppRunner.dialog());
        LoginPreActivityTest.type(register, R.id.edittext_phone, "13900000011");
        LoginPreActivityTest.type(register, R.id.edittext_verifycode,
                AppRunner.requestSmsCode(register, R.id.textview_verifycode, "13900000011"));
        // The password is typed last; the phone and code must already be filled before next is
        // tapped again.
        LoginPreActivityTest.type(register, R.id.edittext_password, "abc123");
        register.findViewById(R.id.textview_next).performClick();
        Activity next = AppRunner.next(10000);
        assertTrue(String.valueOf(next), next instanceof AddBabyInfoActivity);
        assertTrue(UserSession.getInstance().isLoggedIn());
        // Finishing shows that the register screen closed itself after routing on, rather than
        // staying under the child setup screen.
        assertTrue(register.isFinishing());
    }
}
