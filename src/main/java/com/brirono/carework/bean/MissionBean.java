/*
 * Plain public-field holder for one mission, which orderId links to an order.
 */
package com.brirono.carework.bean;

import java.util.Date;

public class MissionBean {
    public String createBy;

    public Date createTime;

    public String desc;

    public Integer id;

    public String name;

    public Integer orderId;

    public String status;

    public String type;

    public String updateBy;

    public Date updateTime;
}
