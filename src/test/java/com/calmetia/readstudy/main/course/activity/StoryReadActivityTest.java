/*
 * Covers story reading. One test runs a story task with automatic page turning through to the
 * finish screen, then checks that the server marks the task done. The other builds a second reader
 * from the same intent, recreates it the way the system would, and checks that each page's text
 * still shows. Both log in through ExerciseRunner with their own phone number.
 */
package com.calmetia.readstudy.main.course.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.calmetia.readstudy.AppRunner;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.ExerciseInfoBean;
import com.calmetia.readstudy.session.UserSession;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Story reading: start screen and its sound, the pages with their audio, the finish screen, the report, a recreated story. */
@RunWith(RobolectricTestRunner.class)
public class StoryReadActivityTest {
    /** Leaves no stored login behind for the tests that start from the login screen. */
    @After
    public void logOut() {
        // Clears the session; the next test logs in afresh.
        UserSession.getInstance().clear();
    }

    @Test
    public void storyReadingWithAutomaticPagingRunsToItsFinishScreenAndIsReported() throws Exception {
        // Turns pages automatically, so the test never swipes and only waits for the reader to
        // finish.
        AppParamsCache.getInstance().getParamsCacheManager().putParam("is_auto_turn_page", true);
        // The final 0 picks the lesson's first task, the same task whose status is checked at the
        // end.
        Activity start = ExerciseRunner.task("13960000001", "u100-0", "l101", 0);
        assertTrue(String.valueOf(start), start instanceof StoryReadStartActivity);
        AppRunner.show("story-start", start.getWindow().getDecorView());
        StoryReadActivity read = AppRunner.next(10000);
        assertTrue(String.valueOf(read), read != null);
        // This wait is not asserted; the next(10000) below fails instead if no finish screen
        // follows.
        AppRunner.waitFor(() -> read.isFinishing(), 10000);
        AppRunner.show("story-read", read.getWindow().getDecorView());
        Activity finish = AppRunner.next(10000);
        assertTrue(String.valueOf(finish), finish instanceof StoryReadFinishActivity);
        AppRunner.waitFor(() -> false, 1000);
        AppRunner.show("story-finish", finish.getWindow().getDecorView());
        // Status 1 means the report reached the server and the first task now counts as done.
        assertEquals(1, ExerciseRunner.tasks("u100-0", "l101").getTasks().get(0).getStatus());
    }

    @Test
    public void aStoryTheSystemRecreatesStillShowsItsTextAndTurnsItsPages() throws Exception {
        ExerciseRunner.task("13960000002", "u100-0", "l101", 0);
        StoryReadActivity read = AppRunner.next(10000);
        // The exercise carried in the intent gives the text each page is expected to show.
        ExerciseInfoBean info = (ExerciseInfoBean) read.getIntent().getSerializableExtra(StoryReadActivity.EXERCISE_INFO);
        // A separate instance built from the same intent, so that recreate goes through the
        // controller.
        ActivityController<StoryReadActivity> story = Robolectric.buildActivity(StoryReadActivity.class, read.getIntent()).setup().visible();
        // recreate swaps in a new activity instance, which is why the loop calls story.get() each
        // time instead of keeping one reference.
        story.recreate();
        for (int page = 0; page < 2; page++) {
            // The first text block of the page is enough to show that the page rendered its
            // content.
            String text = info.getTaskItems().get(page).getTaskContent().getTextPos().get(0).getText();
            ((ViewPager) story.get().findViewById(R.id.view_pager)).setCurrentItem(page);
            // Gives the page 5 s to bind after the pager moves.
            assertTrue(AppRunner.waitFor(() -> AppRunner.texts(story.get().getWindow().getDecorView()).contains(text), 5000));
        }
    }
}
