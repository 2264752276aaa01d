/*
 * Exercises the login screen's phone, password and WeChat entry points against the test server.
 * Each outcome is judged by the activity started next, the latest toast and the session's
 * logged-in flag. Static helpers here are also called from other login and main-screen tests. They
 * build a logged-out screen with the notice accepted, and carry a new phone through SMS login and
 * password setup. Each test uses its own phone number, so accounts made by one test do not change
 * another.
 */
package com.calmetia.readstudy.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calmetia.readstudy.AppRunner;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.login.activity.BindPhoneActivity;
import com.calmetia.readstudy.login.activity.SettingPwdActivity;
import com.calmetia.readstudy.login.dialog.WechatScanDialog;
import com.calmetia.readstudy.main.activity.AddBabyInfoActivity;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;
import com.calmetia.readstudy.session.UserSession;
import com.calmetia.readstudy.userutil.LoginHelper;
import com.calmetia.readstudy.web.activity.DSBridgeWebActivity;
import com.calmetia.readstudy.web.bean.DSParamBean;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Logins on the login screen: SMS code, password, the user-notice gate and WeChat. */
@RunWith(RobolectricTestRunner.class)
public class LoginPreActivityTest {

    /**
     * Polls for up to 5000 ms until the newest toast equals the text. An earlier toast with the
     * same text would already satisfy the check, so the notice-gate test resets the toast record
     * before each tap.
     */
    static boolean toast(String text) {
        return AppRunner.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    /**
     * Sets the text directly, with no key events. The id must name a TextView, or the cast throws.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** A logged-out login screen with the user notice checked. */
    public static Activity loginScreen() throws Exception {
        // Logout comes first so the launch lands on the login screen rather than on a screen from
        // an earlier session.
        LoginHelper.logout();
        Activity login = AppRunner.launch();
        // Tapping only when unchecked leaves the notice checked, whatever state an earlier test
        // left it in.
        if (!LoginHelper.isUserNoticeChecked()) {
            login.findViewById(R.id.login_iv_agree_selected).performClick();
        }
        return login;
    }

    /** A new phone logged in by SMS that sets its password; returns the screen after it. */
    static Activity newUserWithPassword(String phone, String password) throws Exception {
        // For a phone with no account, SMS login is expected to open password setup first.
        Activity setPwd = AppRunner.loginAs(phone);
        assertTrue(String.valueOf(setPwd), setPwd instanceof SettingPwdActivity);
        type(setPwd, R.id.et_phone_pwd, password);
        setPwd.findViewById(R.id.tv_ok).performClick();
        // Returns the activity started after the password is saved; each caller checks it in its
        // own way.
        return AppRunner.next(10000);
    }

    @Test
    public void smsLoginOfANewPhoneSetsAPasswordThenAddsTheChild() throws Exception {
        Activity next = newUserWithPassword("13900000001", "abc123");
        assertTrue(String.valueOf(next), next instanceof AddBabyInfoActivity);
        assertTrue(UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void smsLoginRejectsAnEmptyPhoneAWrongCodeAndAnEmptyCode() throws Exception {
        Activity login = loginScreen();
        login.findViewById(R.id.textview_verifycode).performClick();
        // With the phone still empty, asking for a code gives the phone-format toast.
        assertTrue(toast("手机格式不对"));

        type(login, R.id.edittext_phone, "13900000002");
        login.findViewById(R.id.textview_verifycode).performClick();
        assertTrue(AppRunner.waitFor(() -> AppRunner.smsCode("13900000002") != null, 10000));
        String code = AppRunner.smsCode("13900000002");
        // Picks a six-digit code that cannot equal the one sent: 000000, unless that was the code
        // sent, in which case 111111.
        type(login, R.id.edittext_verifycode, code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.tv_login).performClick();
        assertTrue(toast("验证码错误或已过期"));
        assertFalse(UserSession.getInstance().isLoggedIn());

        // An empty code is a separate case from the wrong code and has its own toast.
        type(login, R.id.edittext_verifycode, "");
        login.findViewById(R.id.tv_login).performClick();
        assertTrue(toast("手机号或者验证码不能为空"));
        // A null after 500 ms shows that none of the three failed attempts opened another screen.
        assertNull(AppRunner.next(500));
    }

    @Test
    public void passwordLoginOfAUserWithAPassword() throws Exception {
        // Creates the account with password abc123 first; the test then logs in with it by
        // password from a fresh login screen.
        newUserWithPassword("13900000003", "abc123");
        Activity login = loginScreen();
        login.findViewById(R.id.tvPasswordLogin).performClick();
        type(login, R.id.edittext_phone, "13900000003");
        type(login, R.id.edittext_password, "abc123");
        login.findViewById(R.id.tv_login).performClick();
        Activity next = AppRunner.next(10000);
        assertTrue(String.valueOf(next), next instanceof AddBabyInfoActivity);
        assertTrue(UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void passwordLoginRejectsAnUnknownUserAndAWrongPassword() throws Exception {
        newUserWithPassword("13900000004", "abc123");
        Activity login = loginScreen();
        login.findViewById(R.id.tvPasswordLogin).performClick();
        // A number that no test in this class registers, paired with the real account's password,
        // so only the unknown-account path can fire.
        type(login, R.id.edittext_phone, "13900000005");
        type(login, R.id.edittext_password, "abc123");
        login.findViewById(R.id.tv_login).performClick();
        assertTrue(toast("账号不存在，请先注册"));

        type(login, R.id.edittext_phone, "13900000004");
        // A password one character off the real one gives the wrong-password toast, not the
        // unknown-account one.
        type(login, R.id.edittext_password, "abc124");
        login.findViewById(R.id.tv_login).performClick();
        assertTrue(toast("账号或密码错误"));
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertNull(AppRunner.next(500));
    }

    @Test
    public void theUserNoticeGatesEveryLoginAndItsLinkOpensTheProtocol() throws Exception {
        // The notice flag is removed from memory and preferences so the checkbox starts unchecked,
        // which loginScreen would otherwise undo.
        AppParamsCache.getInstance().getParamsCacheManager().removeFromMemory("is_check_userNotice");
        AppParamsCache.getInstance().getParamsCacheManager().removeFromSp("is_check_userNotice");
        LoginHelper.logout();
        Activity login = AppRunner.launch();
        assertFalse(login.findViewById(R.id.login_iv_agree_selected).isSelected());
        String gate = login.getString(R.string.toast_register_agreement);
        type(login, R.id.edittext_phone, "13900000006");
        type(login, R.id.edittext_verifycode, "123456");
        // All four entry points must show the same gate toast. Resetting the toast record before
        // each tap keeps the previous tap's toast from passing the check.
        for (int id : new int[] {R.id.textview_verifycode, R.id.tv_login, R.id.ll_wechat_login, R.id.ll_wechat_scan_login}) {
            ShadowToast.reset();
            login.findViewById(id).performClick();
            assertTrue(toast(gate));
        }
        // No code was sent, no WeChat dialog opened and no screen started, so the gate stops every
        // path before it reaches the server or WeChat.
        assertNull(AppRunner.smsCode("13900000006"));
        assertNull(AppRunner.dialog());
        assertNull(AppRunner.next(500));

        login.findViewById(R.id.user_agree_name).performClick();
        // The link is checked through the intent it starts, read from Robolectric's record of
        // started activities.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DSBridgeWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(((DSParamBean) web.getSerializableExtra("DSParamBean")).getUrl().endsWith("user-protocol.html"));
    }

    @Test
    public void wechatLoginWithoutTheWechatAppOnAPhoneSaysSo() throws Exception {
        Activity login = loginScreen();
        // WeChat is not installed in the Robolectric environment, so the app-login button can only
        // show its toast.
        login.findViewById(R.id.ll_wechat_login).performClick();
        assertTrue(toast("未安装微信，需要安装微信才能登录"));
        assertNull(AppRunner.dialog());
    }

    @Test
    public void wechatScanLoginOfANewWechatBindsAPhone() throws Exception {
        Activity login = loginScreen();
        login.findViewById(R.id.ll_wechat_scan_login).performClick();
        assertTrue(AppRunner.dialog() instanceof WechatScanDialog);
        // WeChat's own SDK reports the scanned code to the dialog.
        ((WechatScanDialog) AppRunner.dialog()).onAuthFinish(OAuthErrCode.WechatAuth_Err_OK, "standin-wx-code-2");
        // A WeChat account with no phone bound is routed to the bind screen.
        Activity bind = AppRunner.next(10000);
        assertTrue(String.valueOf(bind), bind instanceof BindPhoneActivity);

        type(bind, R.id.et_phone_number, "13900000007");
        type(bind, R.id.et_verification, AppRunner.requestSmsCode(bind, R.id.tv_verify_code, "13900000007"));
        type(bind, R.id.et_phone_pwd, "abc123");
        bind.findViewById(R.id.tv_confirm).performClick();
        Activity next = AppRunner.next(10000);
        assertTrue(String.valueOf(next), next instanceof AddBabyInfoActivity);
        // The bind screen finishes itself once binding succeeds and the next screen opens.
        assertTrue(bind.isFinishing());
    }
}
