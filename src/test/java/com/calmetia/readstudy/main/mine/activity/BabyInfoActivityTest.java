/*
 * Drives the app from the home tab into the child's info screen, and from first login into the
 * child entry screen. It changes nickname, sex and birthday through their dialogs and sub-screens
 * and checks that each change reaches UserSession and the home tab's views. AppRunner supplies the
 * next started activity, the open dialog and polling waits; MineScreensTest supplies typing,
 * tapping and toast checks. withText finds a view by its label and is used for the nickname
 * screen's Save button.
 */
package com.calmetia.readstudy.main.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmetia.readstudy.AppRunner;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.activity.AddBabyInfoActivity;
import com.calmetia.readstudy.main.activity.MainActivity;
import com.calmetia.readstudy.main.activity.MainActivityTest;
import com.calmetia.readstudy.session.UserSession;
import com.quatevex.common.utils.DateUtils;
import com.quatevex.ui.uibase.view.mypicker.WheelView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The child's info: changed on its own screen and shown on the home tab; the first entry's checks. */
@RunWith(RobolectricTestRunner.class)
public class BabyInfoActivityTest {

    /**
     * Depth-first, pre-order search from v. It returns v itself if v is a TextView with exactly
     * this text; otherwise the first match among its children in index order; otherwise null. A
     * view that is not a group fails the loop condition at once, so leaves end the recursion.
     */
    static TextView withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = withText(((ViewGroup) v).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    @Test
    public void nicknameAndSexChangedOnBabyInfoShowOnTheHomeTab() throws Exception {
        // A freshly registered user lands on MainActivity; the nickname 小明 checked below is the
        // one this user starts with.
        MainActivity main = MainActivityTest.newUserAtMain("13900040201");
        View home = MainActivityTest.tab(main, "TabHomeFragment");
        home.findViewById(R.id.iv_avatar).performClick();
        // Waits up to 5 s for the activity the avatar tap started.
        Activity info = AppRunner.next(5000);
        assertTrue(String.valueOf(info), info instanceof BabyInfoActivity);
        assertTrue(AppRunner.waitFor(() -> "小明".contentEquals(((TextView) info.findViewById(R.id.tv_nickname)).getText()), 5000));

        MineScreensTest.tap(info, R.id.ll_baby_nickname);
        Activity name = AppRunner.next(5000);
        // An empty nickname is refused with a toast and the screen stays open; the next save, with
        // 小红, succeeds.
        MineScreensTest.type(name, R.id.et_name, "");
        withText(name.getWindow().getDecorView(), name.getString(R.string.save)).performClick();
        assertTrue(MineScreensTest.toast("昵称不能为空"));
        MineScreensTest.type(name, R.id.et_name, "小红");
        withText(name.getWindow().getDecorView(), name.getString(R.string.save)).performClick();
        assertTrue(MineScreensTest.toast("修改昵称成功"));
        // The info screen still open underneath must refresh its nickname after the edit screen
        // saves.
        assertTrue(AppRunner.waitFor(() -> "小红".contentEquals(((TextView) info.findViewById(R.id.tv_nickname)).getText()), 5000));

        MineScreensTest.tap(info, R.id.ll_baby_sex);
        Dialog sex = AppRunner.dialog();
        ((WheelView) sex.findViewById(R.id.wheel_view)).setCurrentItem(1);
        sex.findViewById(R.id.submit).performClick();
        assertTrue(AppRunner.waitFor(() -> UserSession.getInstance().getUserInfo().getSex() == 2, 5000));
        assertEquals(info.getString(R.string.baby_woman), ((TextView) info.findViewById(R.id.tv_sex)).getText().toString());

        // The home tab view, fetched before any change, must also show the new nickname; on
        // failure the message lists its texts.
        assertTrue(AppRunner.texts(home), AppRunner.waitFor(() -> "小红".contentEquals(((TextView) home.findViewById(R.id.tv_name)).getText()), 5000));
    }

    @Test
    public void aNewChildWithoutNicknameIsRefused() throws Exception {
        // loginAs ends on the password screen for this new phone; the password leads on to the
        // child entry screen.
        Activity pwd = AppRunner.loginAs("13900040202");
        MineScreensTest.type(pwd, R.id.et_phone_pwd, "abc123");
        pwd.findViewById(R.id.tv_ok).performClick();
        Activity add = AppRunner.next(10000);
        assertTrue(String.valueOf(add), add instanceof AddBabyInfoActivity);
        // Picks the girl icon, then accepts the age dialog's default, leaving only the nickname
        // empty.
        add.findViewById(R.id.iv_baby_girl).performClick();
        MineScreensTest.tap(add, R.id.tv_select_baby_age);
        AppRunner.dialog().findViewById(R.id.submit).performClick();
        // The confirm button stays off without a nickname; a one-letter one is refused with a tip.
        assertTrue(!add.findViewById(R.id.tv_confirm).isEnabled());
        MineScreensTest.type(add, R.id.et_baby_nick_name, "A");
        MineScreensTest.tap(add, R.id.tv_confirm);
        assertTrue(MineScreensTest.toast(add.getString(R.string.suggest_baby_nick_name_tip)));
        // No screen starts within 500 ms of the refusal.
        assertEquals(null, AppRunner.next(500));
        MineScreensTest.type(add, R.id.et_baby_nick_name, "Anna");
        MineScreensTest.tap(add, R.id.tv_confirm);
        assertTrue(AppRunner.next(5000) instanceof MainActivity);
        // The girl icon chosen earlier was saved as sex 2.
        assertEquals(2, UserSession.getInstance().getUserInfo().getSex());
    }

    @Test
    public void birthdayChangedOnBabyInfoShowsOnTheHomeTab() throws Exception {
        MainActivity main = MainActivityTest.newUserAtMain("13900040203");
        View home = MainActivityTest.tab(main, "TabHomeFragment");
        home.findViewById(R.id.iv_avatar).performClick();
        Activity info = AppRunner.next(5000);
        String before = UserSession.getInstance().getUserInfo().getBirthday();
        // Item 2 of the year wheel is this year minus 8. Only the year prefix is checked, since
        // month and day keep whatever the other wheels show.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 8;

        MineScreensTest.tap(info, R.id.ll_baby_birthday);
        Dialog birthday = AppRunner.dialog();
        // The year wheel starts ten years back.
        ((WheelView) birthday.findViewById(R.id.year)).setCurrentItem(2);
        birthday.findViewById(R.id.submit).performClick();
        // The saved birthday starts with the year and a dash; the wait ends once the year matches,
        // with the old value as the failure message.
        assertTrue(before, AppRunner.waitFor(() -> UserSession.getInstance().getUserInfo().getBirthday().startsWith(year + "-"), 5000));
        String age = DateUtils.formatDate(UserSession.getInstance().getUserInfo().getBirthday());
        // A birth year 8 back reads as 7 or 8 years, depending on whether the month and day left
        // on the other wheels have come round this year.
        assertTrue(age, age.startsWith("7岁") || age.startsWith("8岁"));
        // The home tab must show exactly the same DateUtils age text.
        assertTrue(AppRunner.waitFor(() -> age.contentEquals(((TextView) home.findViewById(R.id.tv_age)).getText()), 5000));
    }
}
