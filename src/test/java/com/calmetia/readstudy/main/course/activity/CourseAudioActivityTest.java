/*
 * Opens an audio album from its row on the course tab and checks what it plays and how its
 * controls move between tracks. Setup hands the shared background player helper a newly created
 * player service through the test application's binding, and it releases the course audio manager,
 * so no test inherits another's playback. The album helper keeps the main screen in a static
 * field, so the first test can return to it and check the mini player. The second test drives the
 * previous, next, play and mode buttons inside the album's list.
 */
package com.calmetia.readstudy.main.course.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calmetia.readstudy.AppRunner;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.activity.MainActivity;
import com.calmetia.readstudy.main.audio.CourseAudioManager;
import com.calmetia.readstudy.main.course.CourseTestRunner;
import com.calmetia.readstudy.player.background.AudioBackPlayerHelper;
import com.calmetia.readstudy.player.background.AudioBackPlayerService;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** An audio course: its album, played through the background player service, and the mini player on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class CourseAudioActivityTest {
    @Before
    public void setUp() {
        // The playing cover spins without end: frames run only as the test moves the clock, not on their own.
        ShadowChoreographer.setPaused(true);
        // Each placeholder audio lasts a minute, longer than a test runs; the app's binding gets the real player service, as the system gives it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Creates the service through its lifecycle; its binder is then registered for that
        // component, so the app's bind call receives this instance.
        AudioBackPlayerService service = Robolectric.setupService(AudioBackPlayerService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), AudioBackPlayerService.class), service.onBind(new Intent()));
        // Unbinding first makes the singleton helper drop any connection left by an earlier test
        // before it binds to this test's service.
        AudioBackPlayerHelper.getInstance().unbindPlaybackService();
        AudioBackPlayerHelper.getInstance().bindPlaybackService();
        // Clears what the shared audio manager still holds from an earlier test.
        CourseAudioManager.getInstance().release();
    }

    /**
     * Set by each album call and read once the album is finished; being static, it holds only the
     * latest test's main screen.
     */
    private static MainActivity main;

    /**
     * Taps the album's row by its visible text, then waits until the title shows a track and
     * playback has begun, since both arrive only after the album loads.
     */
    private static CourseAudioActivity album(String phone) throws Exception {
        main = CourseTestRunner.courseTab(phone);
        // The tap returns false when no laid-out row shows the text, so a missing album fails
        // here.
        assertTrue(CourseTestRunner.tap(CourseTestRunner.courseList(main), "睡前听故事"));
        CourseAudioActivity audio = AppRunner.next(5000);
        TextView title = audio.findViewById(R.id.tv_title_name);
        AppRunner.waitFor(() -> title.getText().length() > 0 && CourseAudioManager.getInstance().isPlaying(), 10000);
        return audio;
    }

    @Test
    public void playsTheCurrentLessonAndShowsTheMiniPlayerBack() throws Exception {
        CourseAudioActivity audio = album("13900050031");
        String seen = CourseTestRunner.rows(audio.findViewById(R.id.recycler_view));
        assertEquals("第1集  月亮船", ((TextView) audio.findViewById(R.id.tv_title_name)).getText().toString());
        assertTrue(seen, seen.contains("月亮船") && seen.contains("星星点灯"));
        assertTrue(CourseAudioManager.getInstance().isPlaying());
        // Back on the main screen, as the system pauses and resumes it around the album.
        audio.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_audio_float).getVisibility());
    }

    @Test
    public void previousAtTheFirstAndNextAtTheLastStayPutPauseAndLoopToggle() throws Exception {
        CourseAudioActivity audio = album("13900050032");
        RecyclerView list = audio.findViewById(R.id.recycler_view);
        TextView title = audio.findViewById(R.id.tv_title_name);
        // Lays the list out again before each lookup, so the control views found belong to its
        // current layout.
        CourseTestRunner.rows(list);
        list.findViewById(R.id.iv_previous).performClick();
        // Waits for the toast instead of reading it at once, since it can appear after the click
        // returns.
        AppRunner.waitFor(() -> "已经是第一集了哦～".equals(ShadowToast.getTextOfLatestToast()), 2000);
        assertEquals("已经是第一集了哦～", ShadowToast.getTextOfLatestToast());
        assertEquals("第1集  月亮船", title.getText().toString());

        CourseTestRunner.rows(list);
        list.findViewById(R.id.iv_next).performClick();
        // Waits for playback and the second track's title together before comparing the full
        // title.
        AppRunner.waitFor(() -> CourseAudioManager.getInstance().isPlaying() && title.getText().toString().startsWith("第2集"), 5000);
        assertEquals("第2集  星星点灯", title.getText().toString());
        CourseTestRunner.rows(list);
        list.findViewById(R.id.iv_next).performClick();
        AppRunner.waitFor(() -> "已经是最后一集了哦～".equals(ShadowToast.getTextOfLatestToast()), 2000);
        assertEquals("已经是最后一集了哦～", ShadowToast.getTextOfLatestToast());
        assertEquals("第2集  星星点灯", title.getText().toString());

        // The app pauses the track before it tries to move, so the edge taps leave it paused: play, then pause.
        CourseTestRunner.rows(list);
        // The first tap resumes the paused track, and the second pauses it again.
        list.findViewById(R.id.iv_play_or_pause).performClick();
        AppRunner.waitFor(() -> CourseAudioManager.getInstance().isPlaying(), 2000);
        assertTrue(CourseAudioManager.getInstance().isPlaying());
        CourseTestRunner.rows(list);
        list.findViewById(R.id.iv_play_or_pause).performClick();
        AppRunner.waitFor(() -> !CourseAudioManager.getInstance().isPlaying(), 2000);
        assertTrue(!CourseAudioManager.getInstance().isPlaying());
        CourseTestRunner.rows(list);
        list.findViewById(R.id.iv_play_mode).performClick();
        // One tap sets mode 1 and the next sets 0 again, so the button switches between these two
        // values.
        assertEquals(1, CourseAudioManager.getInstance().getPlayMode());
        CourseTestRunner.rows(list);
        list.findViewById(R.id.iv_play_mode).performClick();
        assertEquals(0, CourseAudioManager.getInstance().getPlayMode());
    }
}
