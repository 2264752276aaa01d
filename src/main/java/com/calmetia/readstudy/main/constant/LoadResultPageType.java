package com.calmetia.readstudy.main.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * desc   : 加载数据结果
 *
 */
@Retention(RetentionPolicy.SOURCE)
public @interface LoadResultPageType {
    /**
     * 加载中
     */
    int STATE_LOADING = 0;
    /**
     * 无数据
     */
    int STATE_EMPTY = 1;
    /**
     * 出错了
     */
    int STATE_ERROR = 2;
}
