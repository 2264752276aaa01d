package com.calmetia.readstudy.login;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calmetia.readstudy.AppRunner;
import com.calmetia.readstudy.login.activity.SettingPwdActivity;
import com.calmetia.readstudy.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SMS login on the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginPreActivityTest {
    @Test
    public void smsLoginOfANewPhoneAsksForAPassword() throws Exception {
        Activity next = AppRunner.loginAs("13900000001");
        assertTrue(String.valueOf(next), next instanceof SettingPwdActivity);
        assertTrue(UserSession.getInstance().isLoggedIn());
    }
}
