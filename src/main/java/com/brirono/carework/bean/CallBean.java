/*
 * Groups call records under one date string. Each nested entry holds the times, organization,
 * group, bed, patient and status values for a single call.
 */
package com.brirono.carework.bean;

import java.util.List;

public class CallBean {

    public String date;
    public List<CallDetailBean> list;

    public static class CallDetailBean {

        public String createTime;
        public String responseTime;
        public String endTime;
        public Long orgId;
        public Long groupId;
        public String bedNo;
        public String bedStatus;
        public Long patientId;
        public String status;
        public String responseState;
    }
}
