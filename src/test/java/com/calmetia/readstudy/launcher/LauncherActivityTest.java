/*
 * Drives the launcher activity under Robolectric through its first-run consent dialog. The stored
 * agreement flag and the stored protocol version decide whether that dialog appears. Each test
 * starts with both keys removed and the session logged out, so the dialog shows unless the test
 * stores the keys itself. Agreeing must lead to the login screen and record the flag. Rejecting
 * must finish the launcher.
 */
package com.calmetia.readstudy.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.calmetia.readstudy.AppRunner;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.dialog.RegistProtocolDialog;
import com.calmetia.readstudy.launcher.activity.LauncherActivity;
import com.calmetia.readstudy.login.activity.LoginPreActivity;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;
import com.calmetia.readstudy.userutil.LoginHelper;
import com.quatevex.common.utils.params.ParamsCacheManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: splash, consent on first run, then the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    /**
     * Values put through this manager before launch decide which path each test takes.
     */
    private final ParamsCacheManager params = AppParamsCache.getInstance().getParamsCacheManager();

    @Before
    public void setUp() {
        // Both keys are cleared in memory and in shared preferences, so a value written by an
        // earlier test cannot reach the launcher from either place.
        for (String key : new String[] {"is_agree_protocol", "is_protocol_version"}) {
            params.removeFromMemory(key);
            params.removeFromSp(key);
        }
        LoginHelper.logout();
        AppRunner.startServer();
    }

    private Dialog launchAndWaitForConsent(Activity[] launcher) {
        // The one-slot array hands the built activity back to the caller, which needs it to check
        // finishing after a reject.
        launcher[0] = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        AppRunner.waitFor(() -> AppRunner.dialog() != null, 10000);
        return AppRunner.dialog();
    }

    @Test
    public void firstRunAsksConsentAndAgreeLeadsToLogin() throws Exception {
        Dialog consent = launchAndWaitForConsent(new Activity[1]);
        assertTrue(consent instanceof RegistProtocolDialog);
        consent.findViewById(R.id.tv_agree).performClick();
        assertTrue(AppRunner.next(10000) instanceof LoginPreActivity);
        assertEquals(Boolean.TRUE, params.getParam("is_agree_protocol", Boolean.class, false));
    }

    @Test
    public void rejectClosesTheApp() {
        Activity[] launcher = new Activity[1];
        launchAndWaitForConsent(launcher).findViewById(R.id.tv_reject).performClick();
        assertTrue(launcher[0].isFinishing());
    }

    @Test
    public void consentGivenGoesStraightOn() throws Exception {
        params.putParam("is_agree_protocol", true);
        // With the flag set, version 1 skips the dialog, while version 0 in
        // aNewerProtocolAsksAgain brings it back. So the flag alone is not enough; the stored
        // version counts too.
        params.putParam("is_protocol_version", 1L);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Activity next = AppRunner.next(10000);
        assertNull(AppRunner.dialog());
        assertTrue(next instanceof LoginPreActivity);
    }

    @Test
    public void aNewerProtocolAsksAgain() {
        params.putParam("is_agree_protocol", true);
        params.putParam("is_protocol_version", 0L);
        assertTrue(launchAndWaitForConsent(new Activity[1]) instanceof RegistProtocolDialog);
    }
}
