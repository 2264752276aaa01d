package com.calmetia.readstudy.main.course.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.calmetia.readstudy.AppRunner;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.mine.views.LearnResultWebView;
import com.calmetia.readstudy.session.UserSession;

import java.lang.reflect.Method;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Literacy: recognise, read with a scored recording, write on the H5 page; the report leads to the next task. */
@RunWith(RobolectricTestRunner.class)
public class LittleLiteracyActivityTest {
    /** Leaves no stored login behind for the tests that start from the login screen. */
    @After
    public void logOut() {
        UserSession.getInstance().clear();
    }

    @Test
    public void wordIsRecognisedReadWrittenReportedAndTheNextTaskOpens() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ReaderStudyTest.speakIntoMicrophone();
        Activity startUp = ExerciseRunner.task("13960000013", "u100-1", "l103", 0);
        assertTrue(String.valueOf(startUp), startUp instanceof StudyStartUpActivity);
        // The screen drops a sound's end that comes within 500 ms of its loading: two-second sounds stay clear of that.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        Activity literacy = AppRunner.next(10000);
        assertTrue(String.valueOf(literacy), literacy instanceof LittleLiteracyActivity);
        ViewPager pages = literacy.findViewById(R.id.view_pager);
        // Back asks in dark text whether to leave; the question goes only by its buttons.
        literacy.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog leave = AppRunner.dialog();
        TextView question = (TextView) ((ViewGroup) leave.findViewById(R.id.ll_content)).getChildAt(0);
        assertEquals(literacy.getResources().getColor(R.color.color_0D0E15), question.getCurrentTextColor());
        leave.onBackPressed();
        assertTrue(leave.isShowing());
        leave.findViewById(R.id.btn_no).performClick();
        // Each word of the lesson (山, then 水) has its recognise, read and write pages.
        for (int word = 0; word < 2; word++) {
            int read = word * 3 + 1;
            AppRunner.show("literacy-recognise", literacy.getWindow().getDecorView());
            // The recognise page plays its sounds one after another, then turns to the read page by itself.
            assertTrue(AppRunner.waitFor(() -> pages.getCurrentItem() == read, 40000));
            AppRunner.waitFor(() -> false, 4000);
            AppRunner.show("literacy-read", literacy.getWindow().getDecorView());
            literacy.findViewById(R.id.iv_record).performClick();
            AppRunner.waitFor(() -> false, 2000);
            literacy.findViewById(R.id.iv_record).performClick();
            assertTrue(AppRunner.waitFor(() -> pages.getCurrentItem() == read + 1, 10000));
            AppRunner.waitFor(() -> false, 2000);
            AppRunner.show("literacy-write", literacy.getWindow().getDecorView());
            // What the write page's script does when the child has written the word: read.writeFinish through the bridge.
            LearnResultWebView write = literacy.findViewById(R.id.learn_webview);
            Object bridge = shadowOf((WebView) write.getX5WebView().getView()).getJavascriptInterface("_dsbridge");
            Method call = bridge.getClass().getMethod("call", String.class, String.class);
            call.setAccessible(true);
            call.invoke(bridge, "read.writeFinish", JSON.toJSONString(Collections.singletonMap("data",
                    JSON.parseObject("{\"writeErrorCount\":0}"))));
        }
        Activity next = AppRunner.next(10000);
        assertTrue(String.valueOf(next), next instanceof StudyStartUpActivity);
        assertEquals(1, ExerciseRunner.tasks("u100-1", "l103").getTasks().get(0).getStatus());
    }
}
