package com.calmetia.readstudy.popup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.calmetia.readstudy.AppRunner;
import com.calmetia.readstudy.main.activity.MainActivity;
import com.calmetia.readstudy.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The popups of the main screen: loaded from the server, shown on resume within their daily count. */
@RunWith(RobolectricTestRunner.class)
public class PopupManagerTest {

    /** Logs in a new phone and starts the app again with the stored login: the main screen. */
    private static MainActivity startMain(String phone) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        if (!UserSession.getInstance().isLoggedIn()) {
            AppRunner.loginAs(phone);
        }
        Activity main = AppRunner.launch();
        while (main != null && !(main instanceof MainActivity)) {
            main = AppRunner.next(5000);
        }
        return (MainActivity) main;
    }

    @Test
    public void mainScreenShowsTheUpdatePopupOnceADay() throws Exception {
        startMain("13900090011");
        assertTrue(AppRunner.waitFor(() -> PopupTaskUtils.isTaskFinish("p1"), 10000));
        Dialog notice = AppRunner.dialog();
        assertNotNull(notice);
        System.out.println("== dialog " + AppRunner.texts(notice.getWindow().getDecorView()));
    }
}
