package com.calmetia.readstudy.main.mine.model;

import com.quatevex.common.bean.BaseEvent;

/**
 * 功能: 课程兑换事件
 */
public class CourseExchangeEvent extends BaseEvent {
}
