/*
 * Walks from the Mine tab into the course exchange, feedback, settings and account deletion
 * screens, checking toasts, started screens, stored settings and the logged-in state. fromMine
 * registers a new user, opens the Mine tab and taps one row. type sets an edit text directly, tap
 * pauses 600 ms before clicking, and toast polls the latest toast for up to 5 s. The switch test
 * reads stored settings through the shared ParamsCacheManager and clears their keys first so the
 * defaults apply.
 */
package com.calmetia.readstudy.main.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmetia.readstudy.AppRunner;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.login.activity.LoginPreActivity;
import com.calmetia.readstudy.main.activity.MainActivity;
import com.calmetia.readstudy.main.activity.MainActivityTest;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;
import com.calmetia.readstudy.session.UserSession;
import com.calmetia.readstudy.web.activity.DSBridgeWebActivity;
import com.calmetia.readstudy.web.bean.DSParamBean;
import com.quatevex.common.utils.params.ParamsCacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The screens reached from the Mine tab: exchange, feedback, settings and account deletion. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {
    /**
     * The app's parameter cache, holding values both in memory and in shared preferences.
     */
    private final ParamsCacheManager params = AppParamsCache.getInstance().getParamsCacheManager();

    /** A new user on the Mine tab who taps this row; returns the screen it opens. */
    static Activity fromMine(String phone, int row) throws Exception {
        // Each test passes its own phone, so each one runs as a new user.
        MainActivity main = MainActivityTest.newUserAtMain(phone);
        main.findViewById(R.id.tab_layout_mine).performClick();
        View mine = MainActivityTest.tab(main, "TabMineFragment");
        // A fixed 600 ms pause before the row is tapped, since the condition never turns true.
        AppRunner.waitFor(() -> false, 600);
        mine.findViewById(row).performClick();
        // Returns the screen the row started, or whatever AppRunner.next yields within 5 s.
        return AppRunner.next(5000);
    }

    static boolean toast(String text) {
        // Only the most recent toast is compared, so a matching toast that a newer one replaced
        // does not count.
        return AppRunner.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    /**
     * Sets the text directly, without key events or focus.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void tap(Activity a, int id) {
        // The same fixed 600 ms pause comes before every click.
        AppRunner.waitFor(() -> false, 600);
        a.findViewById(id).performClick();
    }

    @Test
    public void aCodeExchangesForTheCourseAndAnUnknownCodeShowsTheServersMessage() throws Exception {
        Activity exchange = fromMine("13900040101", R.id.ll_course_exchange);
        assertTrue(String.valueOf(exchange), exchange instanceof CourseExchangeActivity);
        // An unknown code and an already used code get the same server message; only the first use
        // of a valid code succeeds.
        type(exchange, R.id.etCdKey, "NOSUCHCODE");
        tap(exchange, R.id.tvChange);
        assertTrue(toast("兑换码无效或已使用"));
        type(exchange, R.id.etCdKey, "READ2024A");
        tap(exchange, R.id.tvChange);
        assertTrue(toast("兑换成功"));
        type(exchange, R.id.etCdKey, "READ2024A");
        tap(exchange, R.id.tvChange);
        assertTrue(toast("兑换码无效或已使用"));
    }

    @Test
    public void feedbackIsSavedOnTheServer() throws Exception {
        Activity feedback = fromMine("13900040102", R.id.ll_feed_back);
        assertTrue(String.valueOf(feedback), feedback instanceof FeedBackActivity);
        type(feedback, R.id.login_et_feed_info, "故事很好听");
        type(feedback, R.id.login_et_phone, "13900040102");
        // With both fields filled, the server accepts the feedback and the screen closes within 2
        // s.
        tap(feedback, R.id.login_submit);
        assertTrue(toast("意见反馈成功"));
        assertTrue(AppRunner.waitFor(feedback::isFinishing, 2000));
    }

    @Test
    public void feedbackNeedsContentAndAValidPhone() throws Exception {
        Activity feedback = fromMine("13900040103", R.id.ll_feed_back);
        // Checks run in order: missing content first, then missing phone, then a malformed phone.
        // Each refusal leaves the screen open.
        type(feedback, R.id.login_et_phone, "13900040103");
        tap(feedback, R.id.login_submit);
        assertTrue(toast("请填写意见信息"));
        type(feedback, R.id.login_et_feed_info, "好");
        type(feedback, R.id.login_et_phone, "");
        tap(feedback, R.id.login_submit);
        assertTrue(toast(feedback.getString(R.string.login_addfamilymember_hint_phone)));
        // Five digits fail the phone format check.
        type(feedback, R.id.login_et_phone, "12345");
        tap(feedback, R.id.login_submit);
        assertTrue(toast(feedback.getString(R.string.login_regist_phone_format_error)));
        assertFalse(feedback.isFinishing());
    }

    static int icon(Activity a, int id) {
        // The resource id the ImageView's drawable was loaded from, read through its Robolectric
        // shadow, so icons compare as R.drawable ids.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theFourSwitchesAreStoredAndReadBack() throws Exception {
        // Removing each key from both memory and preferences makes the screen show its defaults.
        for (String key : new String[] {"is_auto_turn_page", "is_auto_music", "is_open_keytone", "is_Close_Elective"}) {
            params.removeFromMemory(key);
            params.removeFromSp(key);
        }
        Activity settings = fromMine("13900040104", R.id.ll_setting);
        assertTrue(String.valueOf(settings), settings instanceof SettingActivity);
        int[] switches = {R.id.iv_switch_page, R.id.iv_switch_music, R.id.iv_keytone, R.id.iv_closeElective};
        // Defaults: auto page off, music on, key tone on, electives shown.
        int[] before = {R.drawable.icon_switch_unselect, R.drawable.icon_switch_select, R.drawable.icon_switch_select, R.drawable.icon_switch_unselect};
        // Each switch's default icon is checked, then the switch is tapped once to flip it.
        for (int i = 0; i < switches.length; i++) {
            assertEquals(before[i], icon(settings, switches[i]));
            tap(settings, switches[i]);
        }
        // The stored values are the defaults flipped; the third argument is the fallback when a
        // key is missing.
        assertEquals(true, params.readFromSp("is_auto_turn_page", Boolean.class, false));
        assertEquals(false, params.readFromSp("is_auto_music", Boolean.class, true));
        assertEquals(false, params.readFromSp("is_open_keytone", Boolean.class, true));
        assertEquals(true, params.readFromSp("is_Close_Elective", Boolean.class, false));
        // A new SettingActivity reads the stored values, so every icon must be the opposite of its
        // default.
        Activity again = org.robolectric.Robolectric.buildActivity(SettingActivity.class).setup().get();
        for (int i = 0; i < switches.length; i++) {
            assertEquals(before[i] == R.drawable.icon_switch_select ? R.drawable.icon_switch_unselect : R.drawable.icon_switch_select,
                    icon(again, switches[i]));
        }
    }

    @Test
    public void settingsRowsOpenProtocolsLinesAndLogoutGoesToLogin() throws Exception {
        Activity settings = fromMine("13900040105", R.id.ll_setting);
        tap(settings, R.id.ll_user_protocol);
        // Each protocol row starts the web screen; webPage reads the page it was given.
        assertTrue(webPage().endsWith("user-protocol.html"));
        tap(settings, R.id.ll_privacy_protocol);
        assertTrue(webPage().endsWith("privacy-protocol.html"));
        tap(settings, R.id.layoutLine);
        assertTrue(AppRunner.next(5000) instanceof LineActivity);
        // After clearing, the cache size label reads "0k".
        tap(settings, R.id.ll_clear_cache);
        assertEquals("0k", ((TextView) settings.findViewById(R.id.tv_cache)).getText().toString());

        tap(settings, R.id.tv_logout);
        // The logout confirm dialog's yes button ends the session and goes to the login entry
        // screen.
        AppRunner.dialog().findViewById(R.id.btn_yes).performClick();
        Activity login = AppRunner.next(5000);
        assertTrue(String.valueOf(login), login instanceof LoginPreActivity);
        assertFalse(UserSession.getInstance().isLoggedIn());
    }

    /** The address of the web page the app opens next (the web screen itself is another part's). */
    static String webPage() {
        // Takes the next queued started intent; it must name DSBridgeWebActivity and carry a
        // DSParamBean extra.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DSBridgeWebActivity.class.getName(), web.getComponent().getClassName());
        return ((DSParamBean) web.getSerializableExtra("DSParamBean")).getUrl();
    }

    @Test
    public void deletingTheAccountNeedsConsentThenEndsAtLogin() throws Exception {
        Activity settings = fromMine("13900040106", R.id.ll_setting);
        tap(settings, R.id.ll_account_manage);
        Activity manager = AppRunner.next(5000);
        assertTrue(String.valueOf(manager), manager instanceof AccountManagerActivity);
        tap(manager, R.id.tv_account_manage);
        Activity delete = AppRunner.next(5000);
        assertTrue(String.valueOf(delete), delete instanceof UserDeleteActivity);
        // Deleting without ticking the agreement shows the agreement hint and starts no screen
        // within 500 ms.
        tap(delete, R.id.tv_user_delete);
        assertTrue(toast(delete.getString(R.string.user_delete_agreement_hint)));
        assertNull(AppRunner.next(500));
        // Ticking the agreement lets the deletion go through to the login entry screen with the
        // session cleared.
        tap(delete, R.id.iv_agree_selected);
        tap(delete, R.id.tv_user_delete);
        Activity login = AppRunner.next(5000);
        assertTrue(String.valueOf(login), login instanceof LoginPreActivity);
        assertFalse(UserSession.getInstance().isLoggedIn());
    }
}
