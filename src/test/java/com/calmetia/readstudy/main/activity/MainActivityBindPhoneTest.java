/*
 * Signs in through the WeChat scan dialog with an account that has no phone, and leaves the bind
 * screen without binding. It then relaunches the app and checks the result. The stored login must
 * open the main screen, which sends the user back to bind a phone and starts nothing more.
 */
package com.calmetia.readstudy.main.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.calmetia.readstudy.AppRunner;
import com.calmetia.readstudy.login.LoginPreActivityTest;
import com.calmetia.readstudy.login.activity.BindPhoneActivity;
import com.calmetia.readstudy.login.dialog.WechatScanDialog;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen's bind-phone check. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityBindPhoneTest {

    @Test
    public void aWechatUserWithoutAPhoneIsSentToBindOneAtTheNextStart() throws Exception {
        Activity login = LoginPreActivityTest.loginScreen();
        login.findViewById(com.calmetia.readstudy.R.id.ll_wechat_scan_login).performClick();
        ((WechatScanDialog) AppRunner.dialog()).onAuthFinish(OAuthErrCode.WechatAuth_Err_OK, "standin-wx-code-2");
        Activity bind = AppRunner.next(10000);
        assertTrue(String.valueOf(bind), bind instanceof BindPhoneActivity);

        // The person leaves without binding and starts the app again: the stored login opens the main screen.
        bind.finish();
        // Clearing the started-activity record leaves only what the relaunch starts for the final
        // check.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity main = AppRunner.launch();
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        // The bind screen is reached from the main screen's own check, not from the login flow.
        Activity next = AppRunner.next(10000);
        assertTrue(String.valueOf(next), next instanceof BindPhoneActivity);
        // A null here shows that the main screen started the bind screen once and nothing after
        // it.
        assertNull(MainActivityTest.nextStarted());
    }
}
