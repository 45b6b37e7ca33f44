/*
 * Serializable holder for a group's details, with all fields public and mutable. isChecked is the
 * only field with an explicit default, and it starts as false.
 */
package com.brirono.carework.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class GroupBean implements Serializable
{
    /**
     * A fixed serialVersionUID lets serialized instances stay readable as long as the class shape
     * stays compatible.
     */
    public static final long serialVersionUID = 1L;

    public Integer id;

    public boolean isChecked = false;

    public Integer orgId;

    public String fullName;

    public String alias;

    public String charge;

    public String phone;

    public String remark;

    public Integer sort;

    public String delFlag;

    public String createBy;

    public Date createTime;

    public String updateBy;

    public Date updateTime;

    public BigDecimal number;
}
