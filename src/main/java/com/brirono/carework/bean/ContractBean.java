/*
 * Holds one contract tied to an order: its name, the user and department names, order status text
 * and contract content. It is a read-only Serializable value with getters only. createTime is a
 * java.util.Date, unlike the string times in the other beans.
 */
package com.brirono.carework.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 合同信息
 */
public class ContractBean implements Serializable {

    private int id;
    private int orderId;//订单id
    private String name;//合同名称
    private String userName;//用户姓名
    private String groupName;//科室名称
    private String orderStatusDesc;//订单状态描述
    private String content;//合同内容
    private Date createTime;//创建时间

    public int getId() {
        return id;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getName() {
        return name;
    }

    public String getUserName() {
        return userName;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getOrderStatusDesc() {
        return orderStatusDesc;
    }

    public String getContent() {
        return content;
    }

    public Date getCreateTime() {
        return createTime;
    }
}
