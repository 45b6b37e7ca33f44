/*
 * Bundles an OrderBean and an OrderAppraiseBean in one public-field object.
 */
package com.brirono.carework.bean;

public class OrderDetailBean {
    public  OrderBean orderDetail;
    public OrderAppraiseBean orderAppraise;
}
