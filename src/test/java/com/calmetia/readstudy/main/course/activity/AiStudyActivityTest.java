/*
 * Checks the screen of a lesson's tasks, reached through the go-study button on a new user's
 * course tab. The first test taps rows and reads which screen each tap starts. The second reads
 * the adapter's task list, drives the activity's item handler with a made-up task of each type,
 * then posts the finish event to get the report card. The third sets the close-electives parameter
 * before the screen loads. Each test logs in its own phone, so each starts from a new user's gift
 * courses.
 */
package com.calmetia.readstudy.main.course.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.calmetia.readstudy.AppRunner;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.activity.MainActivity;
import com.calmetia.readstudy.main.course.CourseTestRunner;
import com.calmetia.readstudy.main.course.adapter.AiStudyAdapter;
import com.calmetia.readstudy.main.course.bean.AiExerciseBean;
import com.calmetia.readstudy.main.course.bean.TaskFinishEvent;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;
import com.calmetia.readstudy.utils.EventBusUtils;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.params.ParamsCacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/** A lesson's tasks: done, open and locked in order, each opening its screen by type, and the report card at the end. */
@RunWith(RobolectricTestRunner.class)
public class AiStudyActivityTest {
    /**
     * Takes the next intent off the test application's queue of started activities, or null when
     * none is waiting, so each intent is read only once.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Goes from the course tab to the go-study button in the course list, then waits until the new
     * screen's list holds at least one task, so callers start from loaded rows.
     */
    private static AiStudyActivity currentLesson(String phone) throws Exception {
        MainActivity main = CourseTestRunner.courseTab(phone);
        CourseTestRunner.courseList(main).findViewById(R.id.tv_go_study).performClick();
        AiStudyActivity study = AppRunner.next(5000);
        RecyclerView list = study.findViewById(R.id.recycler_view);
        AppRunner.waitFor(() -> list.getAdapter().getItemCount() > 0, 10000);
        return study;
    }

    @Test
    public void showsTheTasksOfTheCurrentLessonAndOpensTheOpenOne() throws Exception {
        AiStudyActivity study = currentLesson("13900050021");
        RecyclerView list = study.findViewById(R.id.recycler_view);
        String seen = CourseTestRunner.rows(list);
        assertTrue(seen, seen.contains("故事阅读") && seen.contains("趣味互动"));
        assertTrue(CourseTestRunner.tap(list, "趣味互动"));
        // The tap reaches the locked row, yet no new screen is queued.
        assertNull("a locked task opens nothing", started());
        // The condition is never true, so this only lets 1500 ms of the clock pass before the next
        // tap.
        AppRunner.waitFor(() -> false, 1500);
        assertTrue(CourseTestRunner.tap(list, "故事阅读"));
        Intent story = started();
        assertTrue(String.valueOf(story), story != null && story.getComponent().getClassName().endsWith("StoryReadStartActivity"));
    }

    @Test
    public void onlyTheFirstUndoneTaskIsOpenTheLastIsMarkedEachTypeOpensItsScreenAndTheEndOpensTheReport() throws Exception {
        AiStudyActivity study = currentLesson("13900050022");
        List<AiExerciseBean> tasks = ((AiStudyAdapter) ((RecyclerView) study.findViewById(R.id.recycler_view)).getAdapter()).getData();
        assertEquals(2, tasks.size());
        assertEquals(0, tasks.get(0).getStatus());
        assertEquals(2, tasks.get(1).getStatus());
        assertEquals(0, tasks.get(0).isLastTask());
        assertEquals(1, tasks.get(1).isLastTask());

        // Each pair maps a task type to the end of the class name of the screen the item handler
        // must start for it; types 2, 3, 4, 18 and 19 share one start screen.
        String[][] routes = {{"1", "StoryReadStartActivity"}, {"2", "StudyStartUpActivity"}, {"3", "StudyStartUpActivity"},
                {"4", "StudyStartUpActivity"}, {"16", "CourseVideoActivity"}, {"18", "StudyStartUpActivity"}, {"19", "StudyStartUpActivity"}};
        Field guard = ClickUtils.class.getDeclaredField("lastDoubleClickTime");
        guard.setAccessible(true);
        for (String[] route : routes) {
            AiExerciseBean task = new AiExerciseBean();
            task.setTaskType(Integer.parseInt(route[0]));
            task.setTaskId("t" + route[0]);
            // Clears the double-click guard's stored time before each call, so each call is
            // handled as a fresh tap and not as a repeat of the one before.
            guard.setLong(null, 0);
            // Called directly with a null adapter and view, so only the task bean decides which
            // screen starts.
            study.onItemClick(null, task, null, 0);
            Intent opened = started();
            assertTrue(route[0] + " " + opened, opened != null && opened.getComponent().getClassName().endsWith(route[1]));
        }

        // Posting the finish event is what makes the screen start the report card.
        EventBusUtils.post(new TaskFinishEvent());
        Intent report = started();
        StringBuilder extras = new StringBuilder();
        // The key of the extra is not fixed here, so every extra value is joined into one string
        // and searched for the transcript path with the class, course, unit and lesson of the
        // current lesson.
        for (String key : report.getExtras().keySet()) {
            extras.append(report.getExtras().get(key)).append(' ');
        }
        assertTrue(extras.toString(), extras.toString().contains("/pages/transcript.html?classId=k100&courseId=c100&unitId=u100-0&lessonId=l101"));
    }

    @Test
    public void closingElectivesKeepsTheCompulsoryTasks() throws Exception {
        ParamsCacheManager params = AppParamsCache.getInstance().getParamsCacheManager();
        // Stored before the screen loads, so the task list is built with electives closed.
        params.putParam("is_Close_Elective", true);
        try {
            AiStudyActivity study = currentLesson("13900050023");
            // Two rows remain, the same count the lesson shows in the previous test, so closing
            // electives drops none of these tasks.
            assertEquals(2, ((RecyclerView) study.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        } finally {
            // Removes the flag from both memory and stored preferences, so later tests see no
            // closed electives even when this one fails.
            params.removeFromMemory("is_Close_Elective");
            params.removeFromSp("is_Close_Elective");
        }
    }
}
