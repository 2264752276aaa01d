package com.calmetia.readstudy.main.course.inter;

/**
 * 题目结算的回调，三种：正确、错误、下一题
 */
public interface SelectOptionListenerIml<T> {
    /**
     * 进入下一题
     *
     * @param item
     * @param type
     */
    void onSelectNext(T item, int type);

    /**
     * 选择正确
     *
     * @param item
     */
    void onSelectSuccess(T item);

    /**
     * 选择错误
     *
     * @param item
     */
    void onSelectError(T item);
}
