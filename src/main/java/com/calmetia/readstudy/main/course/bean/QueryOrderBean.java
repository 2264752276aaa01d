package com.calmetia.readstudy.main.course.bean;

import java.io.Serializable;

/**
 * 订单查询结果
 */
public class QueryOrderBean implements Serializable {
}
