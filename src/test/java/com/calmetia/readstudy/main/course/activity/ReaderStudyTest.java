package com.calmetia.readstudy.main.course.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.calmetia.readstudy.AppRunner;
import com.calmetia.readstudy.session.UserSession;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.course.view.ratingbar.BaseRatingBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

/** Read-aloud: the intro, listening, recording scored from the recording, the report with its upload, the finish. */
@RunWith(RobolectricTestRunner.class)
public class ReaderStudyTest {
    /** Leaves no stored login behind for the tests that start from the login screen. */
    @After
    public void logOut() {
        UserSession.getInstance().clear();
    }

    /** A microphone that hears a voice: a 220 Hz tone at a third of full scale, paced roughly like real time. */
    static void speakIntoMicrophone() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private long sample;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return 0;
                }
                for (int i = 0; i + 1 < size; i += 2, sample++) {
                    short s = (short) (10000 * Math.sin(2 * Math.PI * 220 * sample / 16000.0));
                    data[offset + i] = (byte) s;
                    data[offset + i + 1] = (byte) (s >> 8);
                }
                return size;
            }
        });
    }

    @Test
    public void readAloudIsRecordedScoredReportedAndFinishes() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        speakIntoMicrophone();
        Activity startUp = ExerciseRunner.task("13960000002", "u100-1", "l102", 0);
        assertTrue(String.valueOf(startUp), startUp instanceof StudyStartUpActivity);
        FragmentActivity study = AppRunner.next(10000);
        assertTrue(String.valueOf(study), study instanceof StudyStartActivity);
        // Once the guide and the page's audio have played, recording starts on its own; a tap ends it.
        TextView state = study.findViewById(R.id.tv_record);
        assertTrue(AppRunner.waitFor(() -> state.getText().toString().equals("点击结束录音"), 20000));
        AppRunner.show("reader", study.getWindow().getDecorView());
        AppRunner.waitFor(() -> false, 3000);
        study.findViewById(R.id.iv_study_icon_record).performClick();
        assertTrue(AppRunner.waitFor(() -> AppRunner.serverLog().contains("/learn/exercise/report/v1.3"), 20000));
        AppRunner.show("reader-scored", study.getWindow().getDecorView());
        AppRunner.waitFor(() -> false, 600);
        study.findViewById(R.id.iv_study_icon_next).performClick();
        Activity finish = AppRunner.next(10000);
        assertTrue(String.valueOf(finish), finish instanceof ReaderStudyFinishActivity);
        AppRunner.show("reader-finish", finish.getWindow().getDecorView());
        // Stars from the score the recording earned: a steady voice reads with full integrity.
        assertTrue(((BaseRatingBar) finish.findViewById(R.id.rb_integrity)).getRating() > 0);
        assertTrue(((BaseRatingBar) finish.findViewById(R.id.rb_volume)).getRating() > 0);
    }
}
