package com.calmetia.readstudy.main.course.bean;

import java.io.Serializable;

/**
 * 订单查询结果. payStatus 1 means paid; any other value leaves the order unpaid.
 */
public class QueryOrderBean implements Serializable {

    private String orderId;
    private int payStatus;

    public String getOrderId() {
        return orderId;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }
}
