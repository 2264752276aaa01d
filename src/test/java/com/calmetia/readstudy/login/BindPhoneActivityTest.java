/*
 * Logs a phone in to create its account, then signs in fresh through the WeChat scan dialog and
 * binds that same phone. A screen offering to change the binding is expected. After confirming it,
 * the child setup screen must open under the phone account's user id.
 */
package com.calmetia.readstudy.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calmetia.readstudy.AppRunner;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.login.activity.BindPhoneActivity;
import com.calmetia.readstudy.login.activity.ChangeBindPhoneActivity;
import com.calmetia.readstudy.login.dialog.WechatScanDialog;
import com.calmetia.readstudy.main.activity.AddBabyInfoActivity;
import com.calmetia.readstudy.session.UserSession;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Binding a phone after WeChat login to a phone that already has an account: the account is taken over. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {
    @Test
    public void bindingAPhoneOfAnotherAccountTakesThatAccountOver() throws Exception {
        AppRunner.loginAs("13900000021");
        // The phone account's user id is saved before loginScreen logs out, so the final check can
        // compare against it.
        String phoneUser = UserSession.getInstance().getLoginBean().getUserId();

        Activity login = LoginPreActivityTest.loginScreen();
        login.findViewById(R.id.ll_wechat_scan_login).performClick();
        ((WechatScanDialog) AppRunner.dialog()).onAuthFinish(OAuthErrCode.WechatAuth_Err_OK, "standin-wx-code-3");
        Activity bind = AppRunner.next(10000);
        assertTrue(String.valueOf(bind), bind instanceof BindPhoneActivity);
        LoginPreActivityTest.type(bind, R.id.et_phone_number, "13900000021");
        // The code is requested from this screen's own button, for the same phone that already has
        // an account.
        LoginPreActivityTest.type(bind, R.id.et_verification, AppRunner.requestSmsCode(bind, R.id.tv_verify_code, "13900000021"));
        LoginPreActivityTest.type(bind, R.id.et_phone_pwd, "abc123");
        bind.findViewById(R.id.tv_confirm).performClick();

        Activity change = AppRunner.next(10000);
        assertTrue(String.valueOf(change), change instanceof ChangeBindPhoneActivity);
        change.findViewById(R.id.tv_bind).performClick();
        Activity next = AppRunner.next(10000);
        assertTrue(String.valueOf(next), next instanceof AddBabyInfoActivity);
        // A matching id shows that the session now belongs to the existing phone account, not to a
        // new account made for the WeChat login.
        assertEquals(phoneUser, UserSession.getInstance().getLoginBean().getUserId());
    }
}
