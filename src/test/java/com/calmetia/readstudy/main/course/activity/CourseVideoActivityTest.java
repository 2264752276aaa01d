package com.calmetia.readstudy.main.course.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.calmetia.readstudy.AppRunner;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.course.bean.AiExerciseBean;
import com.calmetia.readstudy.session.UserSession;
import com.quatevex.common.utils.ClickUtils;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The lesson's video task: it plays through the in-house player to its end and reports the task done on leaving. */
@RunWith(RobolectricTestRunner.class)
public class CourseVideoActivityTest {
    @Test
    public void playsTheVideoToItsEndAndReportsTheTaskDone() throws Exception {
        // The placeholder video lasts 2 s and, as a device's player does, says when its first frame shows; frames of
        // the screen run only as the test moves the clock.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(2000, 0);
            info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            return info;
        });
        ShadowChoreographer.setPaused(true);
        UserSession.getInstance().clear();
        for (String field : new String[] {"lastClickTime", "lastDoubleClickTime"}) {
            Field f = ClickUtils.class.getDeclaredField(field);
            f.setAccessible(true);
            f.setLong(null, 0);
        }
        Activity from = AppRunner.loginAs("13900050041");
        // Lesson l102's third task is its video, opened as AiStudyActivity opens a task of type 16.
        AiExerciseBean task = ExerciseRunner.tasks("u100-1", "l102").getTasks().get(2);
        assertEquals(16, task.getTaskType());
        CourseVideoActivity.start(from, "c100", "l102", "k100", task.getTaskId(), task.getUnitId());
        CourseVideoActivity video = AppRunner.next(10000);

        // The test's device is on mobile data: the screen asks first, and a tap on its button plays on.
        View noWifi = video.findViewById(R.id.error);
        AppRunner.waitFor(() -> noWifi.getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.VISIBLE, noWifi.getVisibility());
        video.findViewById(R.id.retry).performClick();
        // The player's controller, with its seek bar, joins the screen as the video starts.
        AppRunner.waitFor(() -> video.findViewById(R.id.seek) != null, 10000);
        // The player opens the video once its texture has a surface, which the device's renderer gives and the test's lacks.
        TextureView texture = find(video.getWindow().getDecorView(), TextureView.class);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        SeekBar seek = video.findViewById(R.id.seek);
        AppRunner.waitFor(() -> seek.getMax() == 2000 && seek.getProgress() == 2000, 10000);
        assertEquals(2000, seek.getProgress());

        video.findViewById(R.id.back).performClick();
        assertTrue(video.isFinishing());
        AppRunner.waitFor(() -> AppRunner.serverLog().contains("\"exerciseId\":\"t1023\""), 10000);
        String report = AppRunner.serverLog().substring(AppRunner.serverLog().lastIndexOf("/learn/exercise/report/v1.3"));
        assertTrue(report, report.contains("\"exerciseId\":\"t1023\"") && report.contains("\"isTaskDone\":1")
                && report.contains("\"score\":3") && report.contains("\"reportType\":2"));
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
