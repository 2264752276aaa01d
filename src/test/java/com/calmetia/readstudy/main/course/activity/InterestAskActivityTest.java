package com.calmetia.readstudy.main.course.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calmetia.readstudy.AppRunner;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.course.dialog.AnalysisDialog;
import com.calmetia.readstudy.session.UserSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Questions: a wrong answer is reported, opens the analysis; the finish screen gates going on and offers another go. */
@RunWith(RobolectricTestRunner.class)
public class InterestAskActivityTest {
    /** Leaves no stored login behind for the tests that start from the login screen. */
    @After
    public void logOut() {
        UserSession.getInstance().clear();
    }

    @Test
    public void wrongAnswerOpensItsAnalysisIsReportedAndFinishes() throws Exception {
        Activity startUp = ExerciseRunner.task("13960000012", "u100-0", "l101", 1);
        assertTrue(String.valueOf(startUp), startUp instanceof StudyStartUpActivity);
        Activity ask = AppRunner.next(10000);
        assertTrue(String.valueOf(ask), ask instanceof InterestAskActivity);
        AppRunner.waitFor(() -> false, 2000);
        AppRunner.show("ask", ask.getWindow().getDecorView());
        RecyclerView options = ask.findViewById(R.id.view_text_option).findViewById(R.id.recycler_view);
        // "蝴蝶" is the first option; the answer is the second.
        options.getChildAt(0).performClick();
        AppRunner.waitFor(() -> AppRunner.dialog() instanceof AnalysisDialog, 10000);
        Dialog analysis = AppRunner.dialog();
        assertTrue(String.valueOf(analysis), analysis instanceof AnalysisDialog);
        AppRunner.show("ask-analysis", analysis.getWindow().getDecorView());
        analysis.findViewById(R.id.tv_next).performClick();
        Activity finish = AppRunner.next(10000);
        assertTrue(String.valueOf(finish), finish instanceof StoryReadFinishActivity);
        AppRunner.show("ask-finish", finish.getWindow().getDecorView());
        // The one page was the last: the wrong answer still finishes the task, with no answer right.
        assertEquals(1, ExerciseRunner.tasks("u100-0", "l101").getTasks().get(1).getStatus());
        // The last task of a lesson whose story is still unread: no going on, only doing it again.
        AppRunner.waitFor(() -> false, 1000);
        assertFalse(finish.findViewById(R.id.ll_continue).isEnabled());
        finish.findViewById(R.id.ll_rerun).performClick();
        Activity again = AppRunner.next(10000);
        assertTrue(String.valueOf(again), again instanceof StudyStartUpActivity);
    }
}
