/*
 * Runs a speaking task from start to finish under Robolectric. The test grants microphone
 * permission, feeds the shadow microphone the steady tone from ReaderStudyTest, and opens task 1
 * of lesson l102 through ExerciseRunner. It then taps record once to start and once to stop, taps
 * Next, and expects the story finish screen. AppRunner.show captures each stage.
 */
package com.calmetia.readstudy.main.course.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.calmetia.readstudy.AppRunner;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.session.UserSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Speaking: the page is recorded and scored by its loudness, reported, and ends on the story finish screen. */
@RunWith(RobolectricTestRunner.class)
public class SpeakerStudyTest {
    /** Leaves no stored login behind for the tests that start from the login screen. */
    @After
    public void logOut() {
        // Clears the session; the next test logs in afresh.
        UserSession.getInstance().clear();
    }

    @Test
    public void speakingIsRecordedScoredByLoudnessAndFinishes() throws Exception {
        // Granted before the task opens, so the screen finds the permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The tone source has to be in place before recording begins.
        ReaderStudyTest.speakIntoMicrophone();
        Activity startUp = ExerciseRunner.task("13960000011", "u100-1", "l102", 1);
        assertTrue(String.valueOf(startUp), startUp instanceof StudyStartUpActivity);
        Activity study = AppRunner.next(10000);
        assertTrue(String.valueOf(study), study instanceof StudyStartActivity);
        // The condition is never true, so this only lets the page settle for 3 s.
        AppRunner.waitFor(() -> false, 3000);
        AppRunner.show("speaker", study.getWindow().getDecorView());
        // The first tap starts recording and the second ends it; the 3 s between them gives the
        // recording about 3 s of tone.
        study.findViewById(R.id.iv_study_icon_record).performClick();
        AppRunner.waitFor(() -> false, 3000);
        study.findViewById(R.id.iv_study_icon_record).performClick();
        AppRunner.waitFor(() -> false, 3000);
        AppRunner.show("speaker-scored", study.getWindow().getDecorView());
        study.findViewById(R.id.iv_study_icon_next).performClick();
        Activity finish = AppRunner.next(10000);
        assertTrue(String.valueOf(finish), finish instanceof StoryReadFinishActivity);
        AppRunner.waitFor(() -> false, 1000);
        AppRunner.show("speaker-finish", finish.getWindow().getDecorView());
    }
}
