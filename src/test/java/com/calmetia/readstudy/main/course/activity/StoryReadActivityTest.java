package com.calmetia.readstudy.main.course.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calmetia.readstudy.AppRunner;
import com.calmetia.readstudy.session.UserSession;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Story reading: start screen and its sound, the pages with their audio, the finish screen, the report. */
@RunWith(RobolectricTestRunner.class)
public class StoryReadActivityTest {
    /** Leaves no stored login behind for the tests that start from the login screen. */
    @After
    public void logOut() {
        UserSession.getInstance().clear();
    }

    @Test
    public void storyReadingWithAutomaticPagingRunsToItsFinishScreenAndIsReported() throws Exception {
        AppParamsCache.getInstance().getParamsCacheManager().putParam("is_auto_turn_page", true);
        Activity start = ExerciseRunner.task("13960000001", "u100-0", "l101", 0);
        assertTrue(String.valueOf(start), start instanceof StoryReadStartActivity);
        AppRunner.show("story-start", start.getWindow().getDecorView());
        StoryReadActivity read = AppRunner.next(10000);
        assertTrue(String.valueOf(read), read != null);
        AppRunner.waitFor(() -> read.isFinishing(), 10000);
        AppRunner.show("story-read", read.getWindow().getDecorView());
        Activity finish = AppRunner.next(10000);
        assertTrue(String.valueOf(finish), finish instanceof StoryReadFinishActivity);
        AppRunner.waitFor(() -> false, 1000);
        AppRunner.show("story-finish", finish.getWindow().getDecorView());
        assertEquals(1, ExerciseRunner.tasks("u100-0", "l101").getTasks().get(0).getStatus());
    }
}
