package com.calmetia.readstudy.main.course.inter;

import com.calmetia.readstudy.main.course.bean.AnswerOptionsBean;

/**
 * 选项选择结果回调
 */
public interface OnSelectOptionListener {
    /**
     * 选择正确
     *
     * @param item
     */
    void onSelectSuccess(AnswerOptionsBean item);

    /**
     * 选择错误
     *
     * @param item
     */
    void onSelectError(AnswerOptionsBean item);
}
