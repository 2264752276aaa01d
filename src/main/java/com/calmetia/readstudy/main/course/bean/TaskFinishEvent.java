/*
 * Adds no fields or methods to BaseEvent, so only its class tells it apart from other events.
 */
package com.calmetia.readstudy.main.course.bean;

import com.quatevex.common.bean.BaseEvent;

public class TaskFinishEvent extends BaseEvent {
}
