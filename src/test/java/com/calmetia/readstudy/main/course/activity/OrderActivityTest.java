package com.calmetia.readstudy.main.course.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calmetia.readstudy.AppRunner;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.e.utils.CourseLaunchHelper;
import com.calmetia.readstudy.session.UserSession;
import com.calmetia.readstudy.main.course.dialog.IDRecognizeDialog;
import com.calmetia.readstudy.main.dialog.UnlockCourseDialog;
import com.calmetia.readstudy.web.activity.DSBridgeWebActivity;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sign-up from a course page: the parent gate, the order screen, paying (unpaid stand-ins), unlocking, the address. */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    /**
     * Logs a new phone in and opens the course page by the home screen's route (CourseLaunchHelper) from the screen
     * the login leads to (the home screen does not inflate in this build yet).
     */
    static DSBridgeWebActivity coursePage(String phone) throws Exception {
        UserSession.getInstance().clear();
        Activity host = AppRunner.loginAs(phone);
        CourseLaunchHelper.jumpEnhancePlan(host, "c100", "t1", 0, 1, "pkg100", 0);
        return AppRunner.next(10000);
    }

    /** What the page's script does: _dsbridge.call(method, {data}) through the interface the bridge put on the web view. */
    static void pageCalls(DSBridgeWebActivity page, String method, Object data) throws Exception {
        Object bridge = shadowOf((WebView) page.getX5WebView().getView()).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, method, JSON.toJSONString(java.util.Collections.singletonMap("data", data)));
        idle(100);
    }

    /** Signs up as the page does, with the page's pay info. */
    static void signUp(DSBridgeWebActivity page, String courseId, int priceId, String pkgId, int labelType, int hasCourse)
            throws Exception {
        pageCalls(page, "read.immediatelySignUp", JSON.parseObject("{\"courseId\":\"" + courseId + "\",\"priceId\":" + priceId
                + ",\"channelId\":1,\"channelCoursePkgId\":\"" + pkgId + "\",\"packageType\":0,\"courseLabelType\":" + labelType
                + ",\"hasCourse\":" + hasCourse + ",\"teacherId\":\"t1\",\"upgradeType\":0}"));
    }

    /** Passes the parent gate as a grown-up does: taps the two numerals it asks for. */
    @SuppressWarnings("unchecked")
    static void passGate() {
        assertTrue(AppRunner.waitFor(() -> AppRunner.dialog() instanceof IDRecognizeDialog, 5000));
        Dialog gate = AppRunner.dialog();
        String[] wanted = ((TextView) gate.findViewById(R.id.tv_uppercase_number)).getText().toString().split("\\P{IsHan}+");
        RecyclerView grid = gate.findViewById(R.id.recycler_view);
        for (String numeral : wanted) {
            List<Object> numbers = ((BaseRecyclerAdapter<Object, ?>) grid.getAdapter()).getData();
            for (int i = 0; i < numbers.size(); i++) {
                if (numeral.equals(JSON.parseObject(JSON.toJSONString(numbers.get(i))).getString("number"))) {
                    grid.getLayoutManager().findViewByPosition(i).performClick();
                    idle(100);
                }
            }
        }
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String waitForToast(String text) {
        AppRunner.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void signUpFromACoursePageLeavesTheOrderUnpaid() throws Exception {
        DSBridgeWebActivity page = coursePage("13900080001");
        signUp(page, "c300", 3001, "pkg300", 0, 0);
        passGate();
        OrderActivity order = AppRunner.next(10000);
        assertTrue(AppRunner.waitFor(() -> AppRunner.texts(order.getWindow().getDecorView()).contains("睡前听故事"), 10000));
        assertTrue(AppRunner.texts(order.getWindow().getDecorView()).contains("¥49"));

        order.findViewById(R.id.tv_submit).performClick();
        assertEquals("微信未安装，支付失败！", waitForToast("微信未安装，支付失败！"));

        RecyclerView ways = order.findViewById(R.id.recycler_view);
        ways.getLayoutManager().findViewByPosition(1).performClick();
        idle(1000);
        order.findViewById(R.id.tv_submit).performClick();
        assertEquals("支付已取消", waitForToast("支付已取消"));
        assertFalse(order.isFinishing());
    }

    @Test
    public void unlockingAMonthOrdersAtTheMonthPrice() throws Exception {
        DSBridgeWebActivity page = coursePage("13900080002");
        signUp(page, "c200", 2001, "pkg200", 2, 1);
        passGate();
        assertTrue(AppRunner.waitFor(() -> AppRunner.dialog() instanceof UnlockCourseDialog, 5000));
        AppRunner.dialog().findViewById(R.id.tvUnlockMon).performClick();
        OrderActivity order = AppRunner.next(10000);
        assertNotNull(order);
        assertEquals(2, order.getIntent().getIntExtra(OrderActivity.UPGRADE_TYPE, 0));
        assertEquals(2001, order.getIntent().getIntExtra(OrderActivity.PRICE_ID, 0));
        assertEquals("c200", order.getIntent().getStringExtra(OrderActivity.COURSE_ID));
    }

    @Test
    public void aCourseWithABoxTakesAnAddressChosenWithTheCityPicker() throws Exception {
        DSBridgeWebActivity page = coursePage("13900080003");
        signUp(page, "c100", 1001, "pkg100", 0, 0);
        passGate();
        OrderActivity order = AppRunner.next(10000);
        View addressLayout = order.findViewById(R.id.layout_address);
        assertTrue(AppRunner.waitFor(() -> addressLayout.getVisibility() == View.VISIBLE, 10000));
        idle(1000);
        order.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写收货地址", waitForToast("请填写收货地址"));
        AddAddressActivity add = AppRunner.next(10000);
        TextView save = add.findViewById(R.id.save_address);
        assertFalse(save.isEnabled());

        ((TextView) add.findViewById(R.id.et_name)).setText("王");
        ((TextView) add.findViewById(R.id.et_phone_number)).setText("13800000000");
        ((TextView) add.findViewById(R.id.et_address_detail)).setText("科技园1号");
        idle(1000);
        add.findViewById(R.id.tv_select_address).performClick();
        assertTrue(AppRunner.waitFor(() -> cityRow(add, "广东省") != null, 10000));
        cityRow(add, "广东省").performClick();
        assertTrue(AppRunner.waitFor(() -> cityRow(add, "深圳市") != null, 5000));
        idle(1000);
        cityRow(add, "深圳市").performClick();
        idle(100);
        assertEquals("广东省 深圳市", ((TextView) add.findViewById(R.id.tv_select_address)).getText().toString());
        assertTrue(save.isEnabled());
        save.performClick();
        assertEquals("收件人请输入2-10个字", waitForToast("收件人请输入2-10个字"));
        ((TextView) add.findViewById(R.id.et_name)).setText("王小明");
        save.performClick();
        assertTrue(AppRunner.waitFor(add::isFinishing, 10000));
        assertTrue(AppRunner.texts(addressLayout).contains("王小明"));

        addressLayout.performClick();
        AddAddressActivity again = AppRunner.next(10000);
        assertTrue(AppRunner.waitFor(() -> "广东省 深圳市".equals(
                ((TextView) again.findViewById(R.id.tv_select_address)).getText().toString()), 10000));
        assertEquals("王小明", ((TextView) again.findViewById(R.id.et_name)).getText().toString());
        assertEquals("科技园1号", ((TextView) again.findViewById(R.id.et_address_detail)).getText().toString());
    }

    /** The visible city row with this name in the picker's current page, or null. */
    static View cityRow(FragmentActivity host, String name) {
        DialogFragment picker = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("CityPicker");
        if (picker == null || picker.getDialog() == null) {
            return null;
        }
        return findRow(picker.getDialog().getWindow().getDecorView(), name);
    }

    private static View findRow(View view, String name) {
        if (view.getVisibility() != View.VISIBLE || !view.isShown()) {
            return null;
        }
        if (view.getId() == R.id.rl_city_name && name.equals(((TextView) view.findViewById(R.id.tv_city_name)).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View row = findRow(((android.view.ViewGroup) view).getChildAt(i), name);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }
}
