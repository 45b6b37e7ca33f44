/*
 * One result page of service calls: a total count as text, plus the records.
 */
package com.brirono.carework.bean;

import java.util.List;

public class ServiceCallResultBean {

    public String total;
    public List<ServiceCallBean> records;
}
