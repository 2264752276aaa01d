/*
 * Drives the order screen under Robolectric with Alipay's SDK replaced by a shadow, so every
 * Alipay result status can be reached without the real SDK. orderScreen logs a user in, opens the
 * order for course c200 and waits for the price to load. choose and submit tap the pay-way list
 * and the Pay button. The tests then check views, toasts, the shown dialog and the server log.
 * AliPayAnswer.status is static and read when pay runs, so each test sets it before the payment it
 * checks.
 */
package com.calmetia.readstudy.main.course.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.pay.AliPay;
import com.calmetia.readstudy.AppRunner;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.course.bean.PayWaysBean;
import com.calmetia.readstudy.main.dialog.PayResultConfirmDialog;
import com.calmetia.readstudy.session.UserSession;
import com.calmetia.readstudy.wxapi.WXPayEntryActivity;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** The rules of the order screen: price, pay method, and what each pay kind's result leads to. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OrderPayTest.AliPayAnswer.class)
public class OrderPayTest {

    /** Alipay answering with the status a test sets (the stand-in's own answer, 6001, unless set). */
    @Implements(AliPay.class)
    public static class AliPayAnswer {
        /**
         * Static so a test can set it before the screen builds its AliPay; pay reads it each time
         * it is called.
         */
        static String status = "6001";
        /**
         * Set only by __constructor__; pay posts through it, so it needs the constructor to have
         * run first.
         */
        private Handler handler;

        /**
         * Takes the place of AliPay's (Handler, Activity) constructor and keeps only the handler
         * the screen supplies.
         */
        @Implementation
        protected void __constructor__(Handler handler, Activity activity) {
            this.handler = handler;
        }

        @Implementation
        protected void pay(String orderInfo) {
            // Posts message 1 with the status wrapped the way the screen reads it, e.g. status
            // 9000 gives "resultStatus={9000};memo={};result={}". sendToTarget queues the message,
            // so the screen reacts later; that is why the tests wait for toasts and dialogs.
            handler.obtainMessage(1, "resultStatus={" + status + "};memo={};result={}").sendToTarget();
        }
    }

    /** The order screen for c200 (not owned by a new user), opened as the page's sign-up opens it. */
    private static OrderActivity orderScreen(String phone) throws Exception {
        // Drops any stored login so the phone number passed in decides which user is signed in.
        UserSession.getInstance().clear();
        Activity host = AppRunner.loginAs(phone);
        // 2001 is the price id that the submit request is later checked to carry.
        OrderActivity.start(host, "c200", 2001, 1, "pkg200", 2, "t1", 0, null);
        OrderActivity order = AppRunner.next(10000);
        // A currency sign in the price view means the price data has loaded; the price assertions
        // rely on this wait.
        assertTrue(AppRunner.waitFor(() -> AppRunner.texts(order.findViewById(R.id.tv_price)).contains("¥"), 10000));
        return order;
    }

    /**
     * Taps a pay-way row by its adapter position; position 0 is WeChat and position 1 is Alipay
     * (payMethod 1002).
     */
    private static void choose(OrderActivity order, int position) {
        ((RecyclerView) order.findViewById(R.id.recycler_view)).getLayoutManager().findViewByPosition(position).performClick();
        // 600 ms lets the list rebind, and it puts the next tap outside the screen's 500 ms tap
        // guard.
        OrderActivityTest.idle(600);
    }

    @SuppressWarnings("unchecked")
    private static List<PayWaysBean> ways(OrderActivity order) {
        // Reads the adapter's backing beans, so selection is checked on the data and not on the
        // row views.
        return ((BaseRecyclerAdapter<PayWaysBean, ?>) ((RecyclerView) order.findViewById(R.id.recycler_view)).getAdapter()).getData();
    }

    /** Taps Pay at a person's pace (the screen drops a tap within 500 ms of the last) and waits for this toast. */
    private static String submit(OrderActivity order, String toast) {
        // Clears earlier toasts so waitForToast can only match a toast from this submit.
        ShadowToast.reset();
        OrderActivityTest.idle(600);
        order.findViewById(R.id.tv_submit).performClick();
        return OrderActivityTest.waitForToast(toast);
    }

    @Test
    public void priceAndPayMethodChoice() throws Exception {
        OrderActivity order = orderScreen("13900080011");
        TextView scribe = order.findViewById(R.id.tv_scribe_price);
        assertEquals("¥99", ((TextView) order.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("¥99", ((TextView) order.findViewById(R.id.tv_pay_price)).getText().toString());
        assertEquals("¥129", scribe.getText().toString());
        assertTrue(scribe.getVisibility() == View.VISIBLE && (scribe.getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        // WeChat, row 0, is selected when the screen opens.
        assertTrue(ways(order).get(0).isSelect() && !ways(order).get(1).isSelect());
        // Server log length before paying; requests only looks at entries written after this mark.
        int logStart = AppRunner.serverLog().length();
        // No WeChat app exists under Robolectric, so paying with WeChat stops at its not-installed
        // toast.
        assertEquals("微信未安装，支付失败！", submit(order, "微信未安装，支付失败！"));
        // The condition is never true, so this just lets the app run for 500 ms.
        AppRunner.waitFor(() -> false, 500);
        // After the failed WeChat attempt, no course-ownership check was sent.
        assertEquals("", OrderActivityTest.requests(logStart, "/learn/course/hascourse/v1.0"));

        choose(order, 1);
        assertTrue(!ways(order).get(0).isSelect() && ways(order).get(1).isSelect());
        // 6001 is the status the screen reports as a cancellation.
        AliPayAnswer.status = "6001";
        assertEquals("支付已取消", submit(order, "支付已取消"));
        String sent = OrderActivityTest.requests(logStart, "/learn/order/submit/v1.4");
        // The request body goes in as the assertion message, so a failure shows what was actually
        // sent.
        assertTrue(sent, sent.contains("\"payMethod\":1002") && sent.contains("\"priceId\":2001"));

        choose(order, 0);
        assertTrue(ways(order).get(0).isSelect() && !ways(order).get(1).isSelect());
    }

    @Test
    public void eachPayKindsResultCodes() throws Exception {
        OrderActivity order = orderScreen("13900080012");
        choose(order, 1);
        // 9000 leads to the pay-result confirm dialog and not to a toast.
        AliPayAnswer.status = "9000";
        // No extra idle is needed here because choose has already waited 600 ms.
        order.findViewById(R.id.tv_submit).performClick();
        assertTrue(AppRunner.waitFor(() -> AppRunner.dialog() instanceof PayResultConfirmDialog, 10000));
        // Choosing that the payment went through opens the confirm dialog again, as the next
        // assertion shows.
        AppRunner.dialog().findViewById(R.id.tvPay).performClick();
        assertTrue(AppRunner.waitFor(() -> AppRunner.dialog() instanceof PayResultConfirmDialog, 10000));
        // Choosing not paid closes the dialog and leaves the order screen open.
        AppRunner.dialog().findViewById(R.id.tvNotPay).performClick();
        AppRunner.waitFor(() -> false, 500);
        assertFalse(order.isFinishing() || AppRunner.dialog() != null);
        // Statuses 8000, 6001 and 4000 each lead to their own toast: result pending, cancelled,
        // and failed.
        AliPayAnswer.status = "8000";
        assertEquals("支付结果确认中", submit(order, "支付结果确认中"));
        AliPayAnswer.status = "6001";
        assertEquals("支付已取消", submit(order, "支付已取消"));
        AliPayAnswer.status = "4000";
        assertEquals("支付失败，请重试", submit(order, "支付失败，请重试"));

        // WeChat's answers, broadcast by its entry screen, reach the order screen's WeChatPay.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        // errCode 0 is WeChat's success and opens the same confirm dialog that Alipay's 9000 does.
        resp.errCode = 0;
        entry.onResp(resp);
        assertTrue(AppRunner.waitFor(() -> AppRunner.dialog() instanceof PayResultConfirmDialog, 10000));
        AppRunner.dialog().findViewById(R.id.tvNotPay).performClick();
        // Reset so the cancel toast is matched fresh.
        ShadowToast.reset();
        // -2 is WeChat's cancel; -1 ends on the buy_fail string.
        resp.errCode = -2;
        entry.onResp(resp);
        assertEquals("支付已取消", OrderActivityTest.waitForToast("支付已取消"));
        resp.errCode = -1;
        entry.onResp(resp);
        String fail = order.getString(R.string.buy_fail);
        assertEquals(fail, OrderActivityTest.waitForToast(fail));
        // After handing on an answer, the entry screen closes itself.
        assertTrue(entry.isFinishing());
    }
}
