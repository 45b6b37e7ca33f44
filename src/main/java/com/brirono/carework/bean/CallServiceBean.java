/*
 * Holds one service call's bed, group, organization and employee details, with employeeName and
 * employee_name kept as separate fields.
 */
package com.brirono.carework.bean;

import java.util.Date;

public class CallServiceBean {
    public int employeeId;
    public String groupId;
    public String groupName;
    public String bedNo;
    public int status;
    public Date createTime;
    public int id;
    public String orgName;
    public String employeeName;
    public String employee_name;
}
