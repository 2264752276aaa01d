/*
 * Covers the main screen reached after a new user completes password and child setup. The tests
 * cover tab switching, the rows on the home and mine tabs, the results tab's web page and its
 * retry after a failed load, and the update notice with its download. Fragments and lists fill in
 * after server replies, so most checks poll with a time limit instead of reading once. Helpers
 * wait for a tagged fragment or for text in a view, or pop the next recorded activity intent.
 * Several helpers are package-visible or public because other main-screen tests call them.
 */
package com.calmetia.readstudy.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmetia.readstudy.AppRunner;
import com.calmetia.readstudy.R;

import com.quatevex.downloadlibrary.DownloadClient;

import java.io.File;
import com.calmetia.readstudy.login.activity.SettingPwdActivity;
import com.calmetia.readstudy.main.home.adapter.HomeCourseAdapter;
import com.calmetia.readstudy.main.mine.views.LearnResultWebView;
import com.calmetia.readstudy.update.bean.UpdateInfo;
import com.calmetia.readstudy.update.manager.AppUpdateManager;
import com.calmetia.readstudy.update.presenter.UpdatePresenter;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;
import com.calmetia.readstudy.main.mine.activity.BabyInfoActivity;
import com.calmetia.readstudy.main.mine.activity.CourseExchangeActivity;
import com.calmetia.readstudy.main.mine.activity.FeedBackActivity;
import com.calmetia.readstudy.main.mine.activity.SettingActivity;
import com.calmetia.readstudy.web.Page;
import com.calmetia.readstudy.web.activity.DSBridgeWebActivity;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.bridge.BridgeActivity;
import com.yanzhenjie.permission.bridge.BridgeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

/** The main screen, its tabs and the update check. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Logs a new phone in, sets its password and adds the child as a person does; returns the main screen. */
    public static MainActivity newUserAtMain(String phone) throws Exception {
        // Cleared first so intents started by earlier tests are not what nextStarted returns later
        // in this test.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity pwd = AppRunner.loginAs(phone);
        // A phone with no account must pass through password setup before child setup.
        assertTrue(String.valueOf(pwd), pwd instanceof SettingPwdActivity);
        ((TextView) pwd.findViewById(R.id.et_phone_pwd)).setText("abc123");
        pwd.findViewById(R.id.tv_ok).performClick();
        Activity add = AppRunner.next(10000);
        assertTrue(String.valueOf(add), add instanceof AddBabyInfoActivity);
        ((TextView) add.findViewById(R.id.et_baby_nick_name)).setText("小明");
        // The boy option, then the age picker confirmed with its submit button, fill the rest of
        // the child form before confirm.
        add.findViewById(R.id.iv_baby_boy).performClick();
        add.findViewById(R.id.tv_select_baby_age).performClick();
        AppRunner.dialog().findViewById(R.id.submit).performClick();
        add.findViewById(R.id.tv_confirm).performClick();
        // The main screen is the activity started after the child is saved.
        Activity main = AppRunner.next(10000);
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        return (MainActivity) main;
    }

    /** The view of the tab fragment shown under this class name, once it has content. */
    public static View tab(MainActivity main, String name) {
        // The one-slot array lets the lambda keep the fragment it found, since a lambda cannot
        // assign a local variable.
        Fragment[] f = new Fragment[1];
        // The fragment must exist, have a view and be visible. If 5000 ms pass without that, f[0]
        // may still be null and the return line throws a NullPointerException. A fragment that was
        // found but never became visible still returns its view.
        AppRunner.waitFor(() -> (f[0] = main.getSupportFragmentManager().findFragmentByTag(name)) != null
                && f[0].getView() != null && f[0].isVisible(), 5000);
        return f[0].getView();
    }

    static boolean shows(View view, String text) {
        // Repeats until the view's collected texts contain the text as a substring or 5000 ms
        // pass; the boolean says which happened.
        return AppRunner.waitFor(() -> AppRunner.texts(view).contains(text), 5000);
    }

    static String nextStarted() {
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // start, and null once the record is empty.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void newUserReachesTheMainScreenAndSwitchesTabs() throws Exception {
        MainActivity main = newUserAtMain("13900040001");
        View home = tab(main, "TabHomeFragment");
        // The nickname set in newUserAtMain must reach the home tab, as well as a course title.
        assertTrue(AppRunner.texts(home), shows(home, "小明"));
        assertTrue(AppRunner.texts(home), shows(home, "小书虫精读课"));
        main.findViewById(R.id.tab_layout_results).performClick();
        assertNotNull(tab(main, "TabResultsFragment"));
        main.findViewById(R.id.tab_layout_mine).performClick();
        View mine = tab(main, "TabMineFragment");
        assertTrue(AppRunner.texts(mine), shows(mine, "小明"));
        // The home fragment is still found by tag after switching, so switching tabs hides it
        // rather than removing it.
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("TabHomeFragment").isVisible());
    }

    @Test
    public void resultsTabShowsTheStudyResultPageOfAChildWithCourses() throws Exception {
        // The stored latest course info is cleared in both places so the results tab depends only
        // on this new user's data.
        AppParamsCache.getInstance().getParamsCacheManager().removeFromMemory("latest_course_info");
        AppParamsCache.getInstance().getParamsCacheManager().removeFromSp("latest_course_info");
        MainActivity main = newUserAtMain("13900040007");
        main.findViewById(R.id.tab_layout_results).performClick();
        View results = tab(main, "TabResultsFragment");
        LearnResultWebView page = results.findViewById(R.id.learn_result_webview);
        // Both visibility and a loaded URL are needed before the URL can be read below.
        assertTrue(AppRunner.waitFor(() -> page.getVisibility() == View.VISIBLE && page.getX5WebView().getUrl() != null, 5000));
        assertTrue(page.getX5WebView().getUrl(), page.getX5WebView().getUrl().endsWith("/pages/studyresult.html"));
        // A gone empty layout means this child gets the study page, not the empty state.
        assertEquals(View.GONE, results.findViewById(R.id.emptyLayout).getVisibility());
        // The page asks the app for the user through the bridge, as studyresult.html does.
        com.alibaba.fastjson.JSONObject user = com.alibaba.fastjson.JSON.parseObject(
                Page.answer(page.getX5WebView(), "read.getUserInfo", "{}", 2000));
        // The phone returned over the bridge must be the one this test logged in with.
        assertEquals("13900040007", user.getString("phone"));
    }

    @Test
    public void homeTabRowsOpenTheirScreens() throws Exception {
        MainActivity main = newUserAtMain("13900040002");
        View home = tab(main, "TabHomeFragment");
        // The result of shows is not asserted; it only waits for the course list to fill before
        // the rows are tapped.
        shows(home, "小书虫精读课");
        AppRunner.show("home", home);
        home.findViewById(R.id.iv_avatar).performClick();
        // The avatar tap is checked by the class name of the intent it started.
        assertEquals(BabyInfoActivity.class.getName(), nextStarted());
        // A phone without WeChat is asked to bind WeChat before a course opens; the stand-in phone has no WeChat.
        AppRunner.waitFor(() -> false, 600);
        // The reset means the check below passes only on a toast shown by this course tap.
        ShadowToast.reset();
        clickCourse(home, "小书虫精读课");
        assertTrue(AppRunner.waitFor(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    /**
     * The xlarge qualifier runs this test with a tablet screen configuration. There, tapping a
     * course card opens its lesson list, unlike the toast that homeTabRowsOpenTheirScreens
     * expects.
     */
    @Test
    @Config(qualifiers = "xlarge")
    public void onATabletACourseCardOpensItsLessonList() throws Exception {
        MainActivity main = newUserAtMain("13900040003");
        View home = tab(main, "TabHomeFragment");
        shows(home, "小书虫精读课");
        AppRunner.waitFor(() -> false, 600);
        clickCourse(home, "专项阅读：寓言");
        String next = nextStarted();
        // Only the class name's ending is compared.
        assertTrue(next, next.endsWith("LessonListActivity"));
    }

    /** The update notice (UpdateNoticeDialog) is showing. */
    static boolean updateNotice() {
        // A dialog counts as the update notice only if it holds the new-version text view; any
        // other dialog, or none, gives false.
        return AppRunner.dialog() != null && AppRunner.dialog().findViewById(R.id.tv_new_version) != null;
    }

    /** Scrolls the home tab's course list (not the offers above it) to this course's card and taps it. */
    static void clickCourse(View home, String name) {
        // courseList takes the list backed by HomeCourseAdapter, skipping the other lists on the
        // tab.
        RecyclerView list = courseList(home);
        // Waits up to 5000 ms for more than one item. The scan below runs even if this wait times
        // out.
        AppRunner.waitFor(() -> list.getAdapter().getItemCount() > 1, 5000);
        StringBuilder seen = new StringBuilder();
        // Each position is scrolled into view and given 100 ms to lay out, then every attached row
        // is checked. Rows stay attached across several positions, so one card may be checked more
        // than once.
        for (int pos = 0; pos < list.getAdapter().getItemCount(); pos++) {
            list.scrollToPosition(pos);
            AppRunner.waitFor(() -> false, 100);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                seen.append(AppRunner.texts(row));
                // A row matches when any part of its text contains the name.
                if (AppRunner.texts(row).contains(name)) {
                    // The tap goes to the row's clickView when it has one, and otherwise to the
                    // row itself.
                    View click = row.findViewById(R.id.clickView);
                    (click != null ? click : row).performClick();
                    return;
                }
            }
        }
        // Every row text seen goes into the failure message, so a missing card can be told apart
        // from an empty or unloaded list.
        throw new AssertionError("no card " + name + " in\n" + seen);
    }

    static RecyclerView courseList(View v) {
        // Depth-first search of the view tree. It returns the first RecyclerView whose adapter is
        // a HomeCourseAdapter, or null when none is attached.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof HomeCourseAdapter) {
            return (RecyclerView) v;
        }
        // The instanceof test in the loop condition ends the loop at once for a plain view, which
        // has no children.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = courseList(((ViewGroup) v).getChildAt(i));
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void mineTabRowsOpenTheirScreens() throws Exception {
        MainActivity main = newUserAtMain("13900040004");
        main.findViewById(R.id.tab_layout_mine).performClick();
        View mine = tab(main, "TabMineFragment");
        // Each pair maps a row id to the activity class its tap must start, checked in this order.
        Object[][] rows = {{R.id.ll_baby_info, BabyInfoActivity.class}, {R.id.ll_question, DSBridgeWebActivity.class},
                {R.id.ll_course_exchange, CourseExchangeActivity.class}, {R.id.ll_setting, SettingActivity.class},
                {R.id.ll_feed_back, FeedBackActivity.class}};
        for (Object[] row : rows) {
            // The condition is never true, so this only lets 600 ms pass before each row is
            // tapped.
            AppRunner.waitFor(() -> false, 600);
            mine.findViewById((Integer) row[0]).performClick();
            assertEquals(((Class<?>) row[1]).getName(), nextStarted());
        }
    }

    @Test
    public void theMineRowOffersTheUpdateAgainAfterLater() throws Exception {
        // The notice left up on an earlier test's main screen would keep this one from showing.
        AppUpdateManager.getInstance().release();
        MainActivity main = newUserAtMain("13900040005");
        // The notice appears by itself once the new user reaches the main screen.
        assertTrue(AppRunner.waitFor(MainActivityTest::updateNotice, 5000));
        // Choosing later closes the notice without starting a download.
        AppRunner.dialog().findViewById(R.id.btn_later).performClick();
        main.findViewById(R.id.tab_layout_mine).performClick();
        View mine = tab(main, "TabMineFragment");
        // The version text on the mine tab is v1.12.5, while the notice in the next test offers
        // V1.12.6.
        assertEquals("v1.12.5", ((TextView) mine.findViewById(R.id.tv_version)).getText().toString());
        // After later, the notice does not come back by itself; only a tap on the update row
        // brings it back.
        assertFalse(updateNotice());
        mine.findViewById(R.id.ll_update).performClick();
        assertTrue(AppRunner.waitFor(MainActivityTest::updateNotice, 5000));
    }

    @Test
    public void theUpdateIsOfferedAtStartAndDownloads() throws Exception {
        // Released for the same reason as in the previous test: a notice left from an earlier test
        // would block this one.
        AppUpdateManager.getInstance().release();
        // The install permission library's bridge service, bound as on a device.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(AndPermission.bridgeAction(RuntimeEnvironment.getApplication(), null)).setPackage(RuntimeEnvironment.getApplication().getPackageName()),
                new ComponentName(RuntimeEnvironment.getApplication(), BridgeService.class),
                Robolectric.buildService(BridgeService.class).create().get().onBind(null));
        newUserAtMain("13900040006");
        assertTrue(AppRunner.waitFor(MainActivityTest::updateNotice, 5000));
        Dialog notice = AppRunner.dialog();
        // The whole dialog window is searched, and the offered version is written there with a
        // capital V.
        assertTrue(AppRunner.texts(notice.getWindow().getDecorView()).contains("V1.12.6"));
        notice.findViewById(R.id.btn_update).performClick();
        // The download is judged complete when the file in the download client's folder has the
        // same length as the server's update.apk.
        File apk = new File(DownloadClient.getInstance().getFolder(), "wordstudy.apk");
        long size = new File("stubs/server/files/update.apk").length();
        // Both the full length and the notice closing are needed within 10000 ms; a partial file
        // keeps the wait going.
        assertTrue(AppRunner.waitFor(() -> apk.length() == size && !notice.isShowing(), 10000));
        // Then the app asks to install it.
        assertTrue(AppRunner.waitFor(() -> BridgeActivity.class.getName().equals(nextStarted()), 10000));
    }

    @Test
    public void aNewVersionWithoutNotesIsStillOffered() {
        // Only the result and the version are set and the notes stay empty; hasUpdate must still
        // report an update for 99.0.0.
        UpdateInfo info = new UpdateInfo();
        info.setResult("1");
        info.setUpVersion("99.0.0");
        UpdatePresenter presenter = new UpdatePresenter();
        presenter.setUpdateInfo(info);
        assertTrue(presenter.hasUpdate());
    }

    @Test
    public void resultsTabRetriesAfterALoadError() throws Exception {
        AppParamsCache.getInstance().getParamsCacheManager().removeFromMemory("latest_course_info");
        AppParamsCache.getInstance().getParamsCacheManager().removeFromSp("latest_course_info");
        MainActivity main = newUserAtMain("13900040008");
        // The Robolectric shadow of the connectivity manager lets the test remove the active
        // network and later put it back.
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager net = shadowOf(cm);
        // The connected network info is kept so that the same object can be restored before the
        // retry.
        NetworkInfo connected = cm.getActiveNetworkInfo();
        // With no active network, the results tab's first load fails and shows the error text.
        net.setActiveNetworkInfo(null);
        main.findViewById(R.id.tab_layout_results).performClick();
        View results = tab(main, "TabResultsFragment");
        View root = main.getWindow().getDecorView();
        // The error text is searched across the whole window, not only inside the results
        // fragment.
        assertTrue(AppRunner.texts(root), shows(root, "加载失败，点击重试"));

        net.setActiveNetworkInfo(connected);
        // withText returns null if the text has gone by now, and the loop below would then throw.
        View error = withText(root, "加载失败，点击重试");
        // Climbs from the text view to the nearest ancestor with a click listener, which is where
        // the retry tap is handled. Without such an ancestor, the top view's parent is not a View
        // and the cast throws.
        while (!error.hasOnClickListeners()) {
            error = (View) error.getParent();
        }
        error.performClick();
        LearnResultWebView page = results.findViewById(R.id.learn_result_webview);
        assertTrue(AppRunner.waitFor(() -> page.isShown() && page.getX5WebView().getUrl() != null, 5000));
        // After the retry the error text is gone from the window.
        assertFalse(AppRunner.texts(root).contains("加载失败，点击重试"));
    }

    static View withText(View v, String text) {
        // contentEquals compares against whatever CharSequence getText returns, which need not be
        // a String.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        // The same depth-first walk as courseList. It returns the first matching TextView in child
        // order, or null if none matches.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View t = withText(((ViewGroup) v).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }
}
