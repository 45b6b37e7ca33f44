/*
 * Points to a pending task through its order id and its service date, kept as a yyyy-MM-dd string
 * in a public field.
 */
package com.brirono.carework.bean;

import java.io.Serializable;

/**
 * 首页的服务任务明细（HomeTaskDetailBean.misstionDetail）：待确认任务所在的订单和日期
 */
public class TMissionDetailQueryVo implements Serializable {
    public int orderId;//订单id
    public String orderDate;//服务日期 yyyy-MM-dd
}
