/*
 * Holds one service task record for an order day. The first seven fields are public and read
 * directly; the rest go through accessors. Confirmation is kept in two fields with different
 * codes: taskFinish uses 0 for unconfirmed and userConfirmStatus uses 1 for confirmed. setAppraise
 * and setUserConfirmStatus are the only setters.
 */
package com.brirono.carework.bean;

import java.io.Serializable;

/**
 * 订单某一天的服务任务记录
 */
public class MissionRecordBean implements Serializable {

    public int id;
    public int idTask;//任务id
    public int type;//任务类型
    public String name;//任务名称
    public String missionDesc;//任务描述
    public String content;//服务内容
    public int taskFinish;//用户是否已确认：0未确认
    private String note;//备注
    private String recordTime;//记录时间
    private Integer frequency;//频次
    private String appraise;//用户评价
    private Integer userConfirmStatus;//用户确认状态：1已确认

    public String getNote() {
        return note;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public String getContent() {
        return content;
    }

    public Integer getFrequency() {
        return frequency;
    }

    public String getAppraise() {
        return appraise;
    }

    public void setAppraise(String appraise) {
        this.appraise = appraise;
    }

    public void setUserConfirmStatus(Integer userConfirmStatus) {
        this.userConfirmStatus = userConfirmStatus;
    }
}
