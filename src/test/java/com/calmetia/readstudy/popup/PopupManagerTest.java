/*
 * Drives the main screen's popups end to end under Robolectric. startMain logs in if no session
 * exists, clears the stored count for popup p1 and walks the started activities until the main
 * screen appears. popup builds update-type beans, and load hands them to the PopupManager
 * singleton as if the server had answered. The second test checks which popup shows first, the
 * timed handover to the next one, and the per-user daily count kept in the params cache under
 * userId + "_popup_" + id. Both tests clear their own count keys before they assert.
 */
package com.calmetia.readstudy.popup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.calmetia.readstudy.AppRunner;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.activity.MainActivity;
import com.calmetia.readstudy.popup.bean.PopupBean;
import com.calmetia.readstudy.popup.bean.PopupData;
import com.calmetia.readstudy.popup.bean.PopupListBean;
import com.quatevex.common.Core;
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
        // Drops activities queued by earlier launches, so the walk below sees only those from this
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // When a session already exists, the phone argument is not used.
        if (!UserSession.getInstance().isLoggedIn()) {
            AppRunner.loginAs(phone);
        }
        // The count key joins the user id, "_popup_" and the popup id. Removing it from memory and
        // from shared preferences makes p1 count as not yet shown today.
        String key = UserSession.getInstance().getUserInfo().getUserId() + "_popup_p1";
        Core.getParamsCacheManager().removeFromMemory(key);
        Core.getParamsCacheManager().removeFromSp(key);
        Activity main = AppRunner.launch();
        // Each step waits up to 5 s for the next started activity. A null ends the loop, and the
        // cast then returns null.
        while (main != null && !(main instanceof MainActivity)) {
            main = AppRunner.next(5000);
        }
        return (MainActivity) main;
    }

    @Test
    public void mainScreenShowsTheUpdatePopupOnceADay() throws Exception {
        startMain("13900090011");
        // The second test shows that isTaskFinish turns true once a popup's shows today reach its
        // popupNum. Here that marks p1 as shown.
        assertTrue(AppRunner.waitFor(() -> PopupTaskUtils.isTaskFinish("p1"), 10000));
        Dialog notice = AppRunner.dialog();
        assertNotNull(notice);
        notice.findViewById(R.id.btn_later).performClick();
        // The condition is never true, so this only runs the looper for 200 ms to let the
        // dismissal take effect.
        AppRunner.waitFor(() -> false, 200);
        assertFalse(notice.isShowing());
    }

    /**
     * showTime 2 closes the popup after about 2 s, as the test below relies on. 0 keeps it open
     * until it is dismissed.
     */
    private static PopupBean popup(String id, int position, int num, int showTime) {
        PopupBean bean = new PopupBean();
        bean.setPopupId(id);
        bean.setPopupCode(UpdatePopup.POPUP_CODE);
        bean.setShowPosition(position);
        bean.setPopupNum(num);
        bean.setShowTime(showTime);
        return bean;
    }

    /**
     * Passes the list to onSuccess as a server reply, and the manager shows at once whatever
     * qualifies.
     */
    private static void load(PopupBean... popups) {
        PopupListBean list = new PopupListBean();
        list.setPopups(new java.util.ArrayList<>(java.util.Arrays.asList(popups)));
        PopupManager.getInstance().onSuccess(list);
    }

    @Test
    public void popupsFollowOrderShowTimeAndDailyCount() throws Exception {
        startMain("13900090012");
        AppRunner.waitFor(() -> PopupTaskUtils.isTaskFinish("p1"), 10000);
        // p1 may or may not have shown. It is dismissed so it is not mistaken below for one of the
        // r popups.
        if (AppRunner.dialog() != null) {
            AppRunner.dialog().findViewById(R.id.btn_later).performClick();
        }
        AppRunner.waitFor(() -> false, 200);
        String user = UserSession.getInstance().getUserInfo().getUserId();
        // Resets the three test popups to no shows today for this user.
        for (String id : new String[]{"r1", "r2", "r3"}) {
            Core.getParamsCacheManager().removeFromMemory(user + "_popup_" + id);
            Core.getParamsCacheManager().removeFromSp(user + "_popup_" + id);
        }

        // Order: the first popup of the main position shows; one of another position never does.
        load(popup("r3", 2, 1, 0), popup("r1", 1, 2, 2), popup("r2", 1, 1, 0));
        // r3 has position 2 and is skipped. Of the position-1 popups, r1 comes first in list
        // order.
        Dialog first = AppRunner.dialog();
        assertNotNull(first);
        // r1 allows 2 shows, so one show leaves it unfinished. r2 has not shown yet.
        assertFalse(PopupTaskUtils.isTaskFinish("r1"));
        assertFalse(PopupTaskUtils.isTaskFinish("r2"));

        // Show time: after 2 s the first closes and the next one shows, and stays.
        AppRunner.waitFor(() -> !first.isShowing(), 5000);
        assertFalse(first.isShowing());
        // r1's 2 s show time has run out, and r2 is now up. With showTime 0 it stays, and one show
        // reaches its count of 1.
        AppRunner.waitFor(() -> false, 3000);
        Dialog second = AppRunner.dialog();
        assertTrue(second != null && second != first);
        assertTrue(PopupTaskUtils.isTaskFinish("r2"));
        second.findViewById(R.id.btn_later).performClick();
        AppRunner.waitFor(() -> false, 200);
        assertNull(AppRunner.dialog());
        // r3's position never comes up, so it is never counted.
        assertFalse(PopupTaskUtils.isTaskFinish("r3"));

        // Daily count: r1 may show twice a day, then no more.
        load(popup("r1", 1, 2, 0));
        assertNotNull(AppRunner.dialog());
        // This is r1's second show today, which reaches its popupNum of 2.
        assertTrue(PopupTaskUtils.isTaskFinish("r1"));
        AppRunner.dialog().findViewById(R.id.btn_later).performClick();
        AppRunner.waitFor(() -> false, 200);
        // A third load inside the same day finds r1 used up and shows nothing.
        load(popup("r1", 1, 2, 0));
        assertNull(AppRunner.dialog());

        // A count from another day does not hold today.
        PopupData data = Core.getParamsCacheManager().getParam(user + "_popup_r1", PopupData.class, null);
        // Moves the stored time back 24 h so it falls on another day. The stored count of 2 then
        // no longer makes r1 finished.
        data.setTime(System.currentTimeMillis() - 24 * 3600 * 1000L);
        Core.getParamsCacheManager().putParam(user + "_popup_r1", data);
        assertFalse(PopupTaskUtils.isTaskFinish("r1"));
        // Today's first show starts the count again.
        load(popup("r1", 1, 2, 0));
        assertNotNull(AppRunner.dialog());
        // The show restarts the count at 1 of 2, so r1 is still unfinished.
        assertFalse(PopupTaskUtils.isTaskFinish("r1"));
    }
}
