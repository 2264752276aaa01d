/*
 * Tests DSBridgeWebActivity as opened from the login screen's agreement link, with Page standing
 * in for the web page. The tests check the title and the loaded URL, the right top-bar button a
 * bridge call sets and clears, result code 102 on close, the refresh callback on resume, and
 * closing on a pay success event. Each test opens its own screen through openAgreement.
 */
package com.calmetia.readstudy.web.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.widget.TextView;

import com.calmetia.readstudy.AppRunner;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.course.bean.PaySuccessEvent;
import com.calmetia.readstudy.utils.EventBusUtils;
import com.calmetia.readstudy.web.Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import androidx.test.platform.app.InstrumentationRegistry;

/** The web screen opened from the app's own links. */
@RunWith(RobolectricTestRunner.class)
public class DSBridgeWebActivityTest {

    /** Opens the user agreement from the login screen's link. */
    static DSBridgeWebActivity openAgreement() throws Exception {
        Activity login = AppRunner.launch();
        // The link starts the web screen, and next waits up to 5 s for it.
        login.findViewById(R.id.user_agree_name).performClick();
        Activity web = AppRunner.next(5000);
        assertTrue(String.valueOf(web), web instanceof DSBridgeWebActivity);
        return (DSBridgeWebActivity) web;
    }

    @Test
    public void agreementLinkOpensTheServersPageWithItsTitleAndBackCloses() throws Exception {
        DSBridgeWebActivity web = openAgreement();
        AppRunner.show("web-agreement", web.getWindow().getDecorView());
        assertEquals("用户协议", ((TextView) web.findViewById(R.id.topbarTv)).getText().toString());
        // The host comes from the server, so only the path ending is checked.
        assertTrue(shadowOf(Page.inner(web.mWebView)).getLastLoadedUrl(), shadowOf(Page.inner(web.mWebView)).getLastLoadedUrl().endsWith("/pages/user-protocol.html"));
        web.findViewById(R.id.iv_back).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void pageSetsTheRightButtonWhichCallsItsHandlerAndCloseGivesResult102() throws Exception {
        DSBridgeWebActivity web = openAgreement();
        // The colour string cannot be parsed. The assertions show the text is still set and the
        // button still shown.
        Page.call(web.mWebView, "read.updateTopBarRightStyle", "{\"right_txt\":\"规则\",\"clickAction\":\"read.showRule\",\"rightTextColor\":\"not a colour\"}", null);
        AppRunner.waitFor(() -> false, 200);
        TextView right = web.findViewById(R.id.tv_extra_info);
        assertEquals("规则", right.getText().toString());
        assertTrue(right.isShown());
        // The tap runs the handler named by clickAction, which shows up as the last script run on
        // the page.
        web.findViewById(R.id.layout_right_text).performClick();
        AppRunner.waitFor(() -> false, 200);
        assertTrue(Page.lastScript(web.mWebView), Page.lastScript(web.mWebView).contains("read.showRule"));

        // An empty object hides the right button again.
        Page.call(web.mWebView, "read.updateTopBarRightStyle", "{}", null);
        AppRunner.waitFor(() -> false, 200);
        assertFalse(web.findViewById(R.id.layout_right_text).isShown());

        // tv_close finishes the screen with result code 102.
        web.findViewById(R.id.tv_close).performClick();
        assertEquals(102, shadowOf(web).getResultCode());
        assertTrue(web.isFinishing());
    }

    @Test
    public void pageAskingForRefreshIsCalledOnResumeAndPaySuccessClosesTheScreen() throws Exception {
        DSBridgeWebActivity web = openAgreement();
        Instrumentation i = InstrumentationRegistry.getInstrumentation();
        i.callActivityOnPause(web);
        i.callActivityOnResume(web);
        AppRunner.waitFor(() -> false, 200);
        // Until the page asks for a refresh, resuming runs no refresh callback.
        assertFalse(String.valueOf(Page.lastScript(web.mWebView)).contains("autoRefreshCallback"));
        // Only the side effect matters here. The 300 ms is just a wait, and the reply is not used.
        Page.answer(web.mWebView, "read.autoRefresh", "{\"needRefresh\":true}", 300);
        i.callActivityOnPause(web);
        i.callActivityOnResume(web);
        AppRunner.waitFor(() -> false, 200);
        assertTrue(Page.lastScript(web.mWebView).contains("read.autoRefreshCallback"));

        EventBusUtils.post(new PaySuccessEvent());
        // The assertion follows post with no wait, so the screen finishes while the event is being
        // posted.
        assertTrue(web.isFinishing());
    }
}
