/*
 * Singleton that, after a homework task ends, finds the task that follows it in the list given to
 * setTasks and opens the matching start screen. hasNextTask and startNextTask share the same
 * lookup. When no next task exists, startNextTask posts TaskFinishEvent and closes the current
 * activity. setTasks has to be called first, or every lookup returns null.
 */
package com.calmetia.readstudy.main.course.utils;

import android.app.Activity;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil2;
import com.calmetia.readstudy.main.course.activity.StoryReadStartActivity;
import com.calmetia.readstudy.main.course.activity.StudyStartUpActivity;
import com.calmetia.readstudy.main.course.bean.AiExerciseBean;
import com.calmetia.readstudy.main.course.bean.TaskFinishEvent;
import com.calmetia.readstudy.utils.EventBusUtils;

import java.util.List;

public class TaskContinueManager {
    /**
     * Stored by reference, so later changes the caller makes to the list are seen here.
     */
    private List<AiExerciseBean> tasks2;

    /**
     * 设置所有的作业
     */
    public void setTasks(List<AiExerciseBean> datas) {
        this.tasks2 = datas;
    }

    public static TaskContinueManager getInstance() {
        return TaskContinueManagerHolder.instance;
    }

    private static class TaskContinueManagerHolder {
        private static final TaskContinueManager instance = new TaskContinueManager();
    }

    private TaskContinueManager() {
    }

    /**
     * Matches by task type, not position, so the entry after the first task of that type is
     * returned. The last entry never matches, and a null following entry is returned as null.
     * Example: types [1,2,3] with current 2 gives the type-3 task; current 3 gives null.
     */
    private AiExerciseBean getNextTask(int currentTaskType) {
        if (CollectionUtils.isListEmpty(tasks2)) {
            LogUtil2.warn("AiStudyLog", "TaskContinueManager->getNextTask() datas is NULL");
            return null;
        }
        AiExerciseBean nextTask = null;
        for (int i = 0; i < tasks2.size(); i++) {
            AiExerciseBean task = tasks2.get(i);
            if (task == null) {
                continue;
            }
            //最后一个 不需要查找下一个
            if (i == tasks2.size() - 1) {
                break;
            }
            if (task.getTaskType() == currentTaskType) {
                nextTask = tasks2.get(i + 1);
                break;
            }
        }
        return nextTask;
    }

    /**
     * Same lookup as startNextTask, with no side effect besides logging.
     */
    public boolean hasNextTask(int currentTaskType) {
        boolean hasNext = getNextTask(currentTaskType) != null;
        LogUtil2.debug("AiStudyLog", "TaskContinueManager->taskNext()  taskType=" +
                currentTaskType + " hasNext=" + hasNext);
        return hasNext;
    }

    /**
     * A null activity does nothing. Type 1 opens StoryReadStartActivity. Types 2, 3, 4, 18 and 19
     * open StudyStartUpActivity with that type, and each then finishes the current activity. Any
     * other type starts nothing and leaves the activity open.
     */
    public void startNextTask(Activity activity, int currentTaskType, String classId) {
        LogUtil2.debug("AiStudyLog", "TaskContinueManager->taskNext()  taskType=" + currentTaskType + " classId=" + classId);
        if (activity == null) {
            return;
        }
        AiExerciseBean nextTask = getNextTask(currentTaskType);
        if (nextTask == null) {
            LogUtil2.warn("AiStudyLog", "TaskContinueManager->taskNext()  nextTask is NULL");
            // The event is posted before the activity finishes.
            EventBusUtils.post(new TaskFinishEvent());
            activity.finish();
            return;
        }
        int nextTaskType = nextTask.getTaskType();
        switch (nextTaskType) {
            case 1:
                StoryReadStartActivity.start(activity,nextTask.getCourseId(), nextTask.getLessonId(),
                        classId, nextTask.getUnitId(), nextTask.getTaskId(),nextTask.isLastTask());
                activity.finish();
                break;
            case 2:
                StudyStartUpActivity.start(activity, 2,
                        nextTask.getCourseId(), nextTask.getLessonId(), classId,
                        nextTask.getUnitId(), nextTask.getTaskId(),nextTask.isLastTask());
                activity.finish();
                break;
            case 3:
                StudyStartUpActivity.start(activity, 3,
                        nextTask.getCourseId(), nextTask.getLessonId(), classId,
                        nextTask.getUnitId(), nextTask.getTaskId(),nextTask.isLastTask());
                activity.finish();
                break;
            case 4:
                StudyStartUpActivity.start(activity, 4,
                        nextTask.getCourseId(), nextTask.getLessonId(), classId,
                        nextTask.getUnitId(), nextTask.getTaskId(),nextTask.isLastTask());
                activity.finish();
                break;

            case 18:
                StudyStartUpActivity.start(activity, 18,
                        nextTask.getCourseId(), nextTask.getLessonId(), classId,
                        nextTask.getUnitId(), nextTask.getTaskId(),nextTask.isLastTask());
                activity.finish();
                break;

            case 19:
                StudyStartUpActivity.start(activity, 19,
                        nextTask.getCourseId(), nextTask.getLessonId(), classId,
                        nextTask.getUnitId(), nextTask.getTaskId(),nextTask.isLastTask());
                activity.finish();
                break;

            default:
                break;
        }
    }
}
