package com.calmetia.readstudy.main.course.activity;

import android.app.Activity;

import com.calmetia.readstudy.AppRunner;
import com.calmetia.readstudy.course.model.AiStudyModel;
import com.calmetia.readstudy.main.course.bean.AiExerciseBean;
import com.calmetia.readstudy.main.course.bean.AiExerciseList;
import com.calmetia.readstudy.main.course.utils.CourseReportUtils;
import com.calmetia.readstudy.session.UserSession;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.ClickUtils;

import java.lang.reflect.Field;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Reaches a lesson's task screen: a new phone logs in (a new user owns the gift course c100), the lesson's tasks load
 * through AiStudyActivity's model (which hands them to TaskContinueManager), and the task opens with the intent
 * AiStudyActivity builds for a tap on its row.
 */
final class ExerciseRunner {
    private ExerciseRunner() {
    }

    /** The lesson's tasks as the stand-in has them now for the user logged in. */
    static AiExerciseList tasks(String unitId, String lessonId) {
        AiExerciseList[] list = new AiExerciseList[1];
        new AiStudyModel().loadExercisesList("c100", lessonId, "k100", unitId, new DataCallBack<AiExerciseList>() {
            @Override
            public void onSuccess(AiExerciseList data) {
                list[0] = data;
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                throw new AssertionError(errorMessage);
            }
        });
        AppRunner.waitFor(() -> list[0] != null, 10000);
        return list[0];
    }

    /** Logs a new phone in and opens the task of the given position in a lesson of course c100. */
    static <T extends Activity> T task(String phone, String unitId, String lessonId, int position) throws Exception {
        // The platform player of the test plays every sound for one second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A login stored by an earlier test would start the app on its main screen instead of the login screen.
        UserSession.getInstance().clear();
        // The tap guards keep the time of the last tap, on a clock that starts again with every test.
        for (String field : new String[] {"lastClickTime", "lastDoubleClickTime"}) {
            Field f = ClickUtils.class.getDeclaredField(field);
            f.setAccessible(true);
            f.setLong(null, 0);
        }
        Activity from = AppRunner.loginAs(phone);
        AiExerciseList list = tasks(unitId, lessonId);
        // AiStudyActivity keeps the statuses the finish rules read (CourseReportUtils) from the same list.
        CourseReportUtils.updateTaskStatuses(list);
        AiExerciseBean t = list.getTasks().get(position);
        if (t.getTaskType() == 1) {
            StoryReadStartActivity.start(from, "c100", lessonId, "k100", t.getUnitId(), t.getTaskId(), t.isLastTask());
        } else {
            StudyStartUpActivity.start(from, t.getTaskType(), "c100", lessonId, "k100", t.getUnitId(), t.getTaskId(),
                    t.isLastTask());
        }
        return AppRunner.next(10000);
    }
}
