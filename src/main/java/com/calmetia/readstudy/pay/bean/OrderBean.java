package com.calmetia.readstudy.pay.bean;

import java.io.Serializable;

/**
 * 下单结果: answer to /learn/order/submit and /learn/course/unlocking, handed to the order
 * view.
 */
public class OrderBean implements Serializable {
}
