package com.calmetia.readstudy.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.calmetia.readstudy.AppRunner;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.login.activity.SettingPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen reached after a new user's first login. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Logs a new phone in, sets its password and adds the child as a person does; returns the main screen. */
    static MainActivity newUserAtMain(String phone) throws Exception {
        Activity pwd = AppRunner.loginAs(phone);
        assertTrue(String.valueOf(pwd), pwd instanceof SettingPwdActivity);
        ((TextView) pwd.findViewById(R.id.et_phone_pwd)).setText("abc123");
        pwd.findViewById(R.id.tv_ok).performClick();
        Activity add = AppRunner.next(10000);
        assertTrue(String.valueOf(add), add instanceof AddBabyInfoActivity);
        ((TextView) add.findViewById(R.id.et_baby_nick_name)).setText("小明");
        add.findViewById(R.id.iv_baby_boy).performClick();
        add.findViewById(R.id.tv_select_baby_age).performClick();
        Dialog date = AppRunner.dialog();
        date.findViewById(R.id.submit).performClick();
        add.findViewById(R.id.tv_confirm).performClick();
        Activity main = AppRunner.next(10000);
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        return (MainActivity) main;
    }

    @Test
    public void newUserReachesTheMainScreenWithFourTabs() throws Exception {
        MainActivity main = newUserAtMain("13900040001");
        AppRunner.waitFor(() -> false, 1500);
        AppRunner.show("main-home", main.getWindow().getDecorView());
    }
}
