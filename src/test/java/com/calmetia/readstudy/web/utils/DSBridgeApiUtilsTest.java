/*
 * Runs the share and WeChat-binding bridge methods on the enhance-plan page that
 * DSBridgeJsApiTest.planPage opens. With no WeChat app installed, a direct share and a share
 * through ShareDialog both end in a "not installed" toast, and the page's shareCallback is not
 * run. Binding answers isBind 0.
 */
package com.calmetia.readstudy.web.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.calmetia.readstudy.AppRunner;
import com.calmetia.readstudy.share.ShareDialog;
import com.calmetia.readstudy.web.Page;
import com.calmetia.readstudy.web.activity.DSBridgeWebActivity;
import com.calmetia.readstudy.web.view.X5WebView;

import com.calmetia.readstudy.userutil.LoginHelper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sharing and WeChat binding asked for by a page; no WeChat app is installed here. */
@RunWith(RobolectricTestRunner.class)
public class DSBridgeApiUtilsTest {

    @After
    public void logOut() {
        // Logs out after each test so the next planPage does a fresh login.
        LoginHelper.logout();
    }

    @Test
    public void pageSharesToWeChatDirectlyOrThroughTheShareDialog() throws Exception {
        DSBridgeWebActivity web = DSBridgeJsApiTest.planPage("13900070101");
        X5WebView view = web.getX5WebView();
        // The JSON is left without its closing brace, so each call below appends either a platform
        // field or just "}".
        String share = "{\"link\":\"http://h/s.html\",\"title\":\"阅读计划\",\"desc\":\"一起读\",\"shareCallback\":\"read.shared\"";
        // With platform weChat, the share goes straight to WeChat and fails with a toast.
        Page.call(view, "read.share", share + ",\"platform\":\"weChat\"}", "cb");
        assertTrue(AppRunner.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("没有安装"), 5000));
        // Clears the toast so the second check cannot match the first one.
        ShadowToast.reset();

        // Without a platform, the page gets ShareDialog with two targets.
        Page.call(view, "read.share", share + "}", "cb");
        assertTrue(AppRunner.waitFor(() -> AppRunner.dialog() instanceof ShareDialog, 5000));
        Dialog dialog = AppRunner.dialog();
        RecyclerView items = dialog.findViewById(com.calmetia.readstudy.R.id.recycler_view);
        assertEquals(2, items.getAdapter().getItemCount());
        // The item at position 1 also ends in the toast. The dialog closes, and the share callback
        // is not run on the page.
        items.getLayoutManager().findViewByPosition(1).performClick();
        assertTrue(AppRunner.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("没有安装"), 5000));
        assertFalse(dialog.isShowing());
        assertFalse(String.valueOf(Page.lastScript(view)).contains("read.shared"));
    }

    @Test
    public void bindingWeChatWithoutTheAppAnswersNotBound() throws Exception {
        DSBridgeWebActivity web = DSBridgeJsApiTest.planPage("13900070102");
        // With no app to bind through, the reply is isBind 0 and a toast follows.
        assertEquals("{\"isBind\":0}", Page.answer(web.getX5WebView(), "read.bindWechat", "{}", 10000));
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    }
}
