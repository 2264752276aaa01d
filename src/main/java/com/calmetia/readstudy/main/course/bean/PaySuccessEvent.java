/*
 * Adds no fields or behavior to BaseEvent; its type is its only content.
 */
package com.calmetia.readstudy.main.course.bean;

import com.quatevex.common.bean.BaseEvent;

/**
 * 支付成功事件
 *
 */
@SuppressWarnings("AlibabaClassMustHaveAuthor")
public class PaySuccessEvent extends BaseEvent {


  public PaySuccessEvent() {
    super();
  }
}
