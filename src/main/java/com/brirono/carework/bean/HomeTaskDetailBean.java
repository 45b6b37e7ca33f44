/*
 * Pairs a count with one TMissionDetailQueryVo in two public fields.
 */
package com.brirono.carework.bean;

public class HomeTaskDetailBean {
    public  int count;
    public TMissionDetailQueryVo misstionDetail;
}
