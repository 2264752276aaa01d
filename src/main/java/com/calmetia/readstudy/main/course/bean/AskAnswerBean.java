/*
 * Holds at most one AnswerOptionsBean per page id, in a HashMap created with the object. putAnswer
 * overwrites any earlier answer for the same id, and getAnswer reads it back.
 */
package com.calmetia.readstudy.main.course.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 以pageId为key保存答案
 */
@SuppressWarnings("AlibabaClassMustHaveAuthor")
public class AskAnswerBean implements Serializable {

    private final Map<Integer, AnswerOptionsBean> answerMap;

    public AskAnswerBean() {
        super();
        this.answerMap = new HashMap<>();
    }

    /**
     * Returns null both for an unknown id and for an id that was stored with a null answer.
     */
    public AnswerOptionsBean getAnswer(Integer pageId) {
        if (answerMap.containsKey(pageId)) {
            return answerMap.get(pageId);
        }
        return null;
    }

    public void putAnswer(Integer pageId, AnswerOptionsBean bean) {
        answerMap.put(pageId, bean);
    }

}
