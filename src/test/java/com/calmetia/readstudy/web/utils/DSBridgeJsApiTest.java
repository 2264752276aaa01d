/*
 * Tests the JS bridge methods of the enhance-plan page. planPage logs in a new phone, opens the
 * page through CourseLaunchHelper and returns the web screen, and Page then calls the bridge as
 * the page's script would. The tests cover reading the user, the host and server replies, ignoring
 * bad or unknown calls, jumpTo's actions and result, screens started and events posted by page
 * methods, and the share banner. The test instance subscribes to EventBus only around writeFinish,
 * and each test logs out afterwards.
 */
package com.calmetia.readstudy.web.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calmetia.readstudy.AppRunner;
import com.calmetia.readstudy.main.dialog.AddTeacherDialog;
import com.calmetia.readstudy.e.utils.CourseLaunchHelper;
import com.calmetia.readstudy.main.activity.MainActivity;
import com.calmetia.readstudy.main.course.activity.LessonListActivity;
import com.calmetia.readstudy.main.course.bean.WriteFinishEvent;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;
import com.calmetia.readstudy.session.UserSession;
import com.calmetia.readstudy.utils.EventBusUtils;
import com.calmetia.readstudy.web.Page;
import com.calmetia.readstudy.web.activity.DSBridgeWebActivity;
import com.calmetia.readstudy.web.view.X5WebView;

import org.greenrobot.eventbus.Subscribe;
import com.calmetia.readstudy.userutil.LoginHelper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The page's calls into the app through the JS bridge of the web screen. */
@RunWith(RobolectricTestRunner.class)
public class DSBridgeJsApiTest {

    /** Logs a new phone in and opens the enhance-plan page by the home screen's route from the screen the login leads to. */
    static DSBridgeWebActivity planPage(String phone) throws Exception {
        // The tap guard keeps its last time across tests while the clock starts again with each test.
        java.lang.reflect.Field last = com.quatevex.common.utils.ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // Setting the static field to 0 makes the next guarded tap count as the first.
        last.setLong(null, 0L);
        // Logs out first so loginAs performs a new login with this phone.
        LoginHelper.logout();
        Activity host = AppRunner.loginAs(phone);
        // Opens the plan page for course c100 and package pkg100, the same ids the tests pass to
        // later calls.
        CourseLaunchHelper.jumpEnhancePlan(host, "c100", "t1", 0, 1, "pkg100", 0);
        Activity web = AppRunner.next(10000);
        assertTrue(String.valueOf(web), web instanceof DSBridgeWebActivity);
        return (DSBridgeWebActivity) web;
    }

    @After
    public void logOut() {
        LoginHelper.logout();
    }

    @Test
    public void planPageReadsTheUserAndTheServerThroughTheApp() throws Exception {
        DSBridgeWebActivity web = planPage("13900070001");
        X5WebView view = web.getX5WebView();
        assertTrue(shadowOf(Page.inner(view)).getLastLoadedUrl().contains("/pages/improvementplan.html"));
        // getNameSpace replies synchronously, with the namespace "read" in data.
        assertEquals("read", JSON.parseObject(Page.call(view, "getNameSpace", null, null)).getString("data"));

        JSONObject user = JSON.parseObject(Page.answer(view, "read.getUserInfo", "{}", 2000));
        assertEquals("13900070001", user.getString("phone"));
        // The page receives the session's access token as token.
        assertEquals(UserSession.getInstance().getLoginBean().getAccessToken(), user.getString("token"));

        String host = JSON.parseObject(Page.answer(view, "read.getHost", "{}", 2000)).getString("interfaceUrl");
        // interfaceUrl may end with a slash, which is stripped before the comparison.
        assertEquals(AppRunner.startServer().baseUrl(), host.replaceAll("/$", ""));
        // The app sends the request for the page and answers with the server reply: code 10000 and
        // a non-empty body.data list.
        JSONObject list = JSON.parseObject(Page.answer(view, "read.sendHttpRequest",
                "{\"url\":\"" + host + "/learn/course/preferentiallist/v1.0\",\"method\":1,\"parameters\":{}}", 10000));
        assertEquals(10000, list.getIntValue("code"));
        assertTrue(list.toJSONString(), list.getJSONObject("body").getJSONArray("data").size() > 0);

        JSONObject wrong = JSON.parseObject(Page.answer(view, "read.sendHttpRequest",
                "{\"url\":\"" + host + "/learn/none/v1.0\",\"method\":1}", 10000));
        // An unknown path gives a code other than 10000 together with an errorMessage.
        assertTrue(wrong.toJSONString(), wrong.getIntValue("code") != 10000 && wrong.containsKey("errorMessage"));
    }

    @Test
    public void callsWithoutAnArgumentOrOfUnknownMethodsAreIgnored() throws Exception {
        DSBridgeWebActivity web = planPage("13900070002");
        X5WebView view = web.getX5WebView();
        // An unknown method in the read namespace and an unknown namespace both reply with code
        // -1.
        assertEquals(-1, JSON.parseObject(Page.call(view, "read.noSuchMethod", "{}", null)).getIntValue("code"));
        assertEquals(-1, JSON.parseObject(Page.call(view, "other.getHost", "{}", null)).getIntValue("code"));
        // Called with a null argument, these methods give the page no answer within 300 ms.
        for (String method : new String[]{"getHost", "sendHttpRequest", "weiXinInstalled", "startCourseStudy", "learnMoreCourses"}) {
            assertNull(method, Page.answer(view, "read." + method, null, 300));
        }
        // An argument that is not JSON, and a request with an empty url, are also left unanswered.
        assertNull(Page.answer(view, "read.jumpTo", "not json", 300));
        assertNull(Page.answer(view, "read.sendHttpRequest", "{\"url\":\"\"}", 300));
        // None of the ignored calls started a screen or closed this one.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(!web.isFinishing());
    }

    @Test
    public void jumpToOpensPagesShowsToastsAndFinishesWithTheResult() throws Exception {
        DSBridgeWebActivity web = planPage("13900070003");
        X5WebView view = web.getX5WebView();
        // The toast action shows data.tips as a toast.
        Page.call(view, "read.jumpTo", "{\"action\":\"toast\",\"data\":{\"tips\":\"已保存\"}}", "cb");
        AppRunner.waitFor(() -> "已保存".equals(ShadowToast.getTextOfLatestToast()), 2000);
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());

        // The html action opens another DSBridgeWebActivity whose top bar shows data.title.
        Page.call(view, "read.jumpTo", "{\"action\":\"html\",\"data\":{\"url\":\"http://h/rule.html\",\"title\":\"规则\"}}", "cb");
        DSBridgeWebActivity rule = AppRunner.next(2000);
        assertEquals("规则", ((android.widget.TextView) rule.findViewById(com.calmetia.readstudy.R.id.topbarTv)).getText().toString());

        // needResult opens the page for a result with request code 31230.
        Page.call(view, "read.jumpTo", "{\"action\":\"html\",\"data\":{\"url\":\"http://h/a.html\",\"needResult\":true}}", "cb");
        AppRunner.waitFor(() -> false, 200);
        assertEquals(31230, shadowOf(web).getNextStartedActivityForResult().requestCode);

        // appSetting opens the system details screen for the app.
        Page.call(view, "read.jumpTo", "{\"action\":\"appSetting\"}", "cb");
        AppRunner.waitFor(() -> false, 200);
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        Page.call(view, "read.jumpTo", "{\"action\":\"wxpay\",\"data\":{}}", "cb");
        // finish closes the screen with result code 31230 and copies needRefrush and param into
        // the result intent.
        Page.call(view, "read.jumpTo", "{\"action\":\"finish\",\"data\":{\"needRefrush\":true,\"param\":\"p1\"}}", "cb");
        AppRunner.waitFor(web::isFinishing, 2000);
        assertEquals(31230, shadowOf(web).getResultCode());
        assertTrue(shadowOf(web).getResultIntent().getBooleanExtra("needRefrush", false));
        assertEquals("p1", shadowOf(web).getResultIntent().getStringExtra("param"));
    }

    /**
     * Set by the EventBus subscriber below, and read only in the writeFinish check.
     */
    private WriteFinishEvent written;

    @Subscribe
    public void onWriteFinish(WriteFinishEvent event) {
        written = event;
    }

    @Test
    public void pageMethodsStartScreensPostEventsAndAnswer() throws Exception {
        DSBridgeWebActivity web = planPage("13900070004");
        X5WebView view = web.getX5WebView();
        // With no WeChat app installed, the reply is install false.
        assertEquals("{\"install\":false}", Page.answer(view, "read.weiXinInstalled", "{}", 2000));

        // content is copied to the system clipboard as the primary clip.
        Page.call(view, "read.putTextIntoClip", "{\"content\":\"邀请码 A1\"}", "cb");
        AppRunner.waitFor(() -> false, 200);
        ClipboardManager clip = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("邀请码 A1", clip.getPrimaryClip().getItemAt(0).getText().toString());

        EventBusUtils.register(this);
        // writeFinish posts a WriteFinishEvent that carries writeErrorCount.
        Page.call(view, "read.writeFinish", "{\"writeErrorCount\":3}", "cb");
        AppRunner.waitFor(() -> written != null, 2000);
        EventBusUtils.unregister(this);
        assertEquals(3, written.getWriteErrorCount());

        // Storing is_add_teacher as false makes contactTeacher show AddTeacherDialog.
        AppParamsCache.getInstance().getParamsCacheManager().put("is_add_teacher", false);
        Page.call(view, "read.contactTeacher", "{\"teacherId\":\"t1\"}", "cb");
        assertTrue(AppRunner.waitFor(() -> AppRunner.dialog() instanceof AddTeacherDialog, 2000));
        AppRunner.dialog().dismiss();

        // startCourseStudy starts LessonListActivity for the given course and package.
        Page.call(view, "read.startCourseStudy", "{\"courseId\":\"c100\",\"channelCoursePkgId\":\"pkg100\"}", "cb");
        AppRunner.waitFor(() -> false, 200);
        Intent lessons = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LessonListActivity.class.getName(), lessons.getComponent().getClassName());

        Page.call(view, "read.learnMoreCourses", "{}", "cb");
        // learnMoreCourses closes the web screen and opens the main screen on tab 0.
        AppRunner.waitFor(web::isFinishing, 2000);
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, main.getIntExtra(MainActivity.TAB_INDEX, -1));
    }

    @Test
    public void politeShareBannerOpensTheCourseRulePage() throws Exception {
        DSBridgeWebActivity web = planPage("13900070005");
        // showPoliteShare shows the share banner, and tapping it opens a web screen with the
        // course rule page.
        Page.call(web.getX5WebView(), "read.showPoliteShare", "{\"courseId\":\"c100\",\"teacherId\":\"t1\",\"packageType\":\"0\",\"channelId\":\"1\",\"channelCoursePkgId\":\"pkg100\",\"courseLabelType\":\"0\"}", "cb");
        AppRunner.waitFor(() -> false, 200);
        android.view.View banner = web.findViewById(com.calmetia.readstudy.R.id.layoutShareGift);
        assertTrue(banner.isShown());
        banner.performClick();
        DSBridgeWebActivity rule = AppRunner.next(2000);
        assertTrue(shadowOf(Page.inner(rule.getX5WebView())).getLastLoadedUrl().contains("/pages/rule.html"));
    }
}
