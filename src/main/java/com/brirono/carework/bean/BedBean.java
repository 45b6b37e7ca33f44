/*
 * Serializable bed record holding a group id, bed number and status.
 */
package com.brirono.carework.bean;

import java.io.Serializable;
import java.util.Date;

public class BedBean implements Serializable {

    public static final long serialVersionUID = 1L;
    public Integer id;
    public Date createTime;
    public Date updateTime;
    public String createBy;
    public String updateBy;
    public Integer groupId;//组id
    public String bedNo;//床号
    public String bedNoDesc;//床位描述
    public Integer status;
    /**
     * Starts as false and works as a local selection flag that no other field sets.
     */
    public boolean isChecked = false;
}
