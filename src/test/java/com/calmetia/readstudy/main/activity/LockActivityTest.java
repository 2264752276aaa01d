/*
 * Plays course audio through the real background service, then broadcasts screen-off and checks
 * the lock screen that opens. The checks cover its lesson and course names, and its play button
 * pausing and resuming the shared audio manager. A second screen-off while the lock screen is up
 * must start no other activity. The setup binds the service instance built here, so the app's
 * player helper and the test talk to the same service.
 */
package com.calmetia.readstudy.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.calmetia.readstudy.AppRunner;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.audio.CourseAudioManager;
import com.calmetia.readstudy.main.course.CourseTestRunner;
import com.calmetia.readstudy.main.course.activity.CourseAudioActivity;
import com.calmetia.readstudy.player.background.AudioBackPlayerHelper;
import com.calmetia.readstudy.player.background.AudioBackPlayerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The lock-screen player for course audio playing in the background. */
@RunWith(RobolectricTestRunner.class)
public class LockActivityTest {

    @Test
    public void screenOffWhilePlayingShowsTheLessonAndPlayPauseWorks() throws Exception {
        // The playing cover spins without end; each placeholder audio lasts a minute; the binding gets the real service.
        ShadowChoreographer.setPaused(true);
        // The zero second argument means no preparation delay, so playback can start as soon as
        // prepare is called.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        AudioBackPlayerService service = Robolectric.setupService(AudioBackPlayerService.class);
        // From here on, any bind to this component receives the binder of the service created just
        // above.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), AudioBackPlayerService.class), service.onBind(new Intent()));
        // Unbinding and then binding again makes the helper take that binder, even if an earlier
        // test left it bound.
        AudioBackPlayerHelper.getInstance().unbindPlaybackService();
        AudioBackPlayerHelper.getInstance().bindPlaybackService();
        // Releasing the shared manager drops playback left by earlier tests, so isPlaying reflects
        // only this course.
        CourseAudioManager.getInstance().release();

        MainActivity main = CourseTestRunner.courseTab("13900040101");
        assertTrue(CourseTestRunner.tap(CourseTestRunner.courseList(main), "睡前听故事"));
        CourseAudioActivity audio = AppRunner.next(5000);
        assertTrue(AppRunner.waitFor(() -> CourseAudioManager.getInstance().isPlaying(), 10000));
        // Clearing the record means nextStarted at the end sees only activities started after this
        // point.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        LockActivity lock = AppRunner.next(5000);
        assertTrue(String.valueOf(lock), lock instanceof LockActivity);
        assertEquals("第1集  月亮船", ((TextView) lock.findViewById(R.id.lock_lesson_name)).getText().toString());
        assertEquals("睡前听故事", ((TextView) lock.findViewById(R.id.lock_course_name)).getText().toString());

        lock.findViewById(R.id.lock_music_play).performClick();
        // The same button toggles playback: the first tap pauses and the second resumes, each
        // within 2000 ms.
        assertTrue(AppRunner.waitFor(() -> !CourseAudioManager.getInstance().isPlaying(), 2000));
        lock.findViewById(R.id.lock_music_play).performClick();
        assertTrue(AppRunner.waitFor(() -> CourseAudioManager.getInstance().isPlaying(), 2000));

        // While the lock screen is up, a second screen-off opens no second one.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The condition is never true, so this only lets 200 ms pass; a second lock screen would
        // have time to be started.
        AppRunner.waitFor(() -> false, 200);
        assertEquals(null, MainActivityTest.nextStarted());
        // The first lock screen stays open after the repeated broadcast.
        assertFalse(lock.isFinishing());
    }
}
