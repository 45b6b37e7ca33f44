/*
 * Holds an order's star rating and review text, read-only and Serializable. The rating is a boxed
 * Float, so it stays null when absent.
 */
package com.brirono.carework.bean;

import java.io.Serializable;

/**
 * 订单评价
 */
public class OrderAppraiseBean implements Serializable {

    private Float appraiseLevel;//评价星级 1-5
    private String appraiseContent;//评价内容

    public Float getAppraiseLevel() {
        return appraiseLevel;
    }

    public String getAppraiseContent() {
        return appraiseContent;
    }
}
