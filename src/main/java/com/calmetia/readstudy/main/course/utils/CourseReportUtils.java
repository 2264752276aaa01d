/*
 * Keeps one static map from task id to status code and answers whether a task or a whole lesson is
 * finished, with status 1 meaning finished. All methods share that map; updateTaskStatuses
 * replaces its contents from an exercise list, and setTaskStatus updates single tasks as they
 * change. Queries read whatever the map holds at that moment.
 */
package com.calmetia.readstudy.main.course.utils;

import android.text.TextUtils;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.readstudy.main.course.bean.AiExerciseBean;
import com.calmetia.readstudy.main.course.bean.AiExerciseList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseReportUtils {
    private static final String TAG = "CourseReportUtils";
    /**
     * Shared by all static methods and never set to null here, so the null checks in the accessors
     * never take effect.
     */
    private static Map<String, Integer> taskStatusMap = new HashMap<>();

    public static void clearTaskMap() {
        LogUtil.printDebug(TAG, "clearTaskMap() ...");
        if(null != taskStatusMap){
            taskStatusMap.clear();
        }
    }

    public static Map<String, Integer> getTaskMap(){
        if(taskStatusMap == null){
            taskStatusMap = new HashMap<>();
        }
        return taskStatusMap;
    }

    /**
     * The map is cleared only when the list has tasks; a null or empty list keeps the earlier
     * entries. For a repeated task id, the last entry wins.
     */
    public static void updateTaskStatuses(AiExerciseList data){
        if(data == null){
            return;
        }

        List<AiExerciseBean> tasks = data.getTasks();
        if(CollectionUtils.isListEmpty(tasks)){
            return;
        }

        clearTaskMap();
        for (AiExerciseBean p : tasks) {
            if(p == null){
                continue;
            }

            LogUtil.printDebug(TAG, "setTaskFinishState() taskId=" + p.getTaskId() +" status="+p.getStatus());
            getTaskMap().put(p.getTaskId(),p.getStatus());
        }
    }


    /**
     * True when every entry other than currentTaskId has status 1; null statuses are skipped, and
     * an empty map gives true. Example: with {a:1, b:0}, current "b" gives true and current "c"
     * gives false.
     */
    public static boolean isAllTaskFinish(String currentTaskId) {
        if (TextUtils.isEmpty(currentTaskId)) {
            return false;
        }

        for (Map.Entry<String, Integer> entry :
                getTaskMap().entrySet()) {
            String taskId = entry.getKey();
            Integer status = entry.getValue();
            if(status == null){
                continue;
            }

            if (currentTaskId.equals(taskId) || status == 1) {

            } else {

                LogUtil.printDebug(TAG, "isAllTaskFinish() result = " + false);
                return false;
            }
        }
        LogUtil.printDebug(TAG, "isAllTaskFinish() result = " + true);
        return true;
    }

    /**
     * A lesson whose tasks are all finished counts as done. Otherwise every other task must be
     * finished and the caller must report the current task done.
     */
    public static  boolean isLessonDone(String currentTaskId, boolean isCurrentTaskDone) {
        boolean isLessonDone = isLessonFinished();
        LogUtil.printInfo(TAG, "isLessonDone() isLessonDone="+isLessonDone);
        if(isLessonDone){
            return true;
        }

        isLessonDone = isAllTaskFinish(currentTaskId) && isCurrentTaskDone;

        LogUtil.printInfo(TAG, "isLessonDone() currentTaskId="+currentTaskId+" isCurrentTaskDone="+isCurrentTaskDone+" isLessonDone="+isLessonDone);

        return isLessonDone;
    }

    /**
     * Like isAllTaskFinish with no task excluded; an empty map or only null statuses gives true.
     */
    public static boolean isLessonFinished() {

        for (Map.Entry<String, Integer> entry :
                getTaskMap().entrySet()) {
            String taskId = entry.getKey();
            Integer status = entry.getValue();
            if(status == null){
                continue;
            }

            if (status == 1) {

            } else {

                return false;
            }
        }
        return true;


    }



    /**
     * An id absent from the map, or present with any status other than 1, gives false.
     */
    public static boolean isTaskFinished(String finishedTaskId) {
        if (TextUtils.isEmpty(finishedTaskId)) {
            return false;
        }

        boolean containsKey = taskStatusMap.containsKey(finishedTaskId);
        if (containsKey) {
            int status = taskStatusMap.get(finishedTaskId);
            if (1 == status) {
                return true;
            }
        }
        return false;
    }

    /**
     * Status 1 is sticky. After a task is marked 1, a later call with any other status is ignored,
     * so a finished task never reverts.
     */
    public static void setTaskStatus(String taskId, int status) {
        Integer integer = getTaskMap().get(taskId);
        if(integer != null && integer == 1){
            return;
        }
        LogUtil.printDebug(TAG, "setTaskFinishState() taskId=" + taskId+ " status="+status);
        getTaskMap().put(taskId, status);
    }
}
