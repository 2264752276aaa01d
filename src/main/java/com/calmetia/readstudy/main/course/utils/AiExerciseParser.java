/*
 * Parses the "body" object of a response into an AiExerciseList and keeps only the tasks whose
 * type code is in a fixed set. Null entries are dropped, and the filtered list replaces the parsed
 * one.
 */
package com.calmetia.readstudy.main.course.utils;

import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DataParserUtil;
import com.calmetia.readstudy.main.course.bean.AiExerciseBean;
import com.calmetia.readstudy.main.course.bean.AiExerciseList;

import java.util.ArrayList;
import java.util.List;

public class AiExerciseParser {
    private static final String TAG = "AiStudyParse";


    /**
     * 获取习题列表
     */
    public static AiExerciseList parseExerciseList(JSONObject body) {
            // Returned if getJSONObject throws, so the caller then gets an empty list object
            // rather than null.
            AiExerciseList data = new AiExerciseList();
        try {
            JSONObject jsonObject = DataParserUtil.getJSONObject(body, "body");
            data = DataParserUtil.parseObject(jsonObject, AiExerciseList.class);
            // A parse that yields nothing returns null. An exception after parsing returns the
            // parsed object with its tasks still unfiltered.
            if(data == null){
                return null;
            }

            List<AiExerciseBean> list = data.getTasks();
            // A null or empty task list is returned unchanged.
            if (CollectionUtils.isListEmpty(list)) {
                return data;
            }
            List<AiExerciseBean> objectList = new ArrayList<>();
            for (AiExerciseBean p : list) {
                if (p == null) {
                    continue;
                }

                boolean isEx = isExerciseType(p.getTaskType());
                if(isEx){
                    objectList.add(p);
                }
            }

            data.setTasks(objectList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    private static boolean isExerciseType(int taskType) {
        // Accepted type codes. For example, a task of type 16 is kept and a task of type 5 is
        // dropped.
        return taskType == 1 || taskType == 2 || taskType == 3 || taskType == 4 ||taskType == 16 || taskType == 18 || taskType == 19;
    }



}
