/*
 * Checks TaskContinueManager, the singleton that holds a lesson's task list. Given the type of the
 * task just finished, it says whether another task follows. startNextTask either opens
 * StudyStartUpActivity and closes the current screen, or, at the last task, posts a
 * TaskFinishEvent on the default EventBus and only closes the screen. This test counts those
 * events with its own subscriber.
 */
package com.calmetia.readstudy.main.course.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.calmetia.readstudy.main.course.activity.StudyStartUpActivity;
import com.calmetia.readstudy.main.course.bean.AiExerciseBean;
import com.calmetia.readstudy.main.course.bean.TaskFinishEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Continue on a finish screen: the task after this type opens; at the last task the lesson is finished. */
@RunWith(RobolectricTestRunner.class)
public class TaskContinueManagerTest {
    /**
     * Counts TaskFinishEvents received while this test is registered on the bus.
     */
    private int finished;

    /**
     * EventBus calls this only while the test is registered.
     */
    @Subscribe
    public void onTaskFinish(TaskFinishEvent event) {
        finished++;
    }

    private static AiExerciseBean task(int type) {
        AiExerciseBean bean = new AiExerciseBean();
        bean.setTaskType(type);
        // The task id comes from the type, so "t1" belongs to type 1.
        bean.setTaskId("t" + type);
        return bean;
    }

    @Test
    public void nextTaskOrLessonFinishAtTheLastTask() {
        // Type 19 is last, so it has no next task.
        TaskContinueManager.getInstance().setTasks(Arrays.asList(task(1), task(2), task(19)));
        assertTrue(TaskContinueManager.getInstance().hasNextTask(1));
        assertFalse(TaskContinueManager.getInstance().hasNextTask(19));

        Activity story = Robolectric.buildActivity(Activity.class).setup().get();
        // From type 1, the next task (type 2) opens in StudyStartUpActivity and this screen
        // finishes.
        TaskContinueManager.getInstance().startNextTask(story, 1, "k100");
        assertEquals(StudyStartUpActivity.class.getName(),
                shadowOf(story).getNextStartedActivity().getComponent().getClassName());
        assertTrue(story.isFinishing());

        // Registered only now, so the event count starts at zero.
        EventBus.getDefault().register(this);
        try {
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            TaskContinueManager.getInstance().startNextTask(game, 19, "k100");
            // A default @Subscribe method receives the event on the posting thread, so the count
            // is already updated when startNextTask returns.
            assertEquals(1, finished);
            assertTrue(game.isFinishing());
            assertEquals(null, shadowOf(game).getNextStartedActivity());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
