/*
 * One result page of orders: a total count as text, plus the records.
 */
package com.brirono.carework.bean;

import java.util.List;

public class OrderResultBean {

    public String total;
    public List<OrderBean> records;


}
