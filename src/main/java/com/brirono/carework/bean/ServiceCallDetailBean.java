/*
 * Holds the details of one service call and its list of steps, and turns the textual
 * response_state code into a Chinese status label.
 */
package com.brirono.carework.bean;

import android.text.TextUtils;

import java.util.List;

public class ServiceCallDetailBean {

    public String create_time;
    public String bed_no;
    public String serial_number;
    public String fullname;
    public String org_fullname;
    public String group_fullname;
    public String employee_name;
    public String response_state;
    public String responseTime;
    public List<CallStep> step;

    /**
     * Compares against the strings "0" to "5" with TextUtils.equals, which accepts null. A null
     * state, "6" or a padded value like " 1" therefore all yield "未知".
     */
    public String getResponseDesc(){
        String responseDesc = "";
        if (TextUtils.equals(this.response_state,"0")) {
            responseDesc = "待分配";
        }else if (TextUtils.equals(this.response_state,"1")){
            responseDesc = "待服务";
        }else if (TextUtils.equals(this.response_state,"2")) {
            responseDesc = "服务中";
        }else if (TextUtils.equals(this.response_state,"3")) {
            responseDesc = "服务完成";
        }else if (TextUtils.equals(this.response_state,"4")) {
            responseDesc = "超时";
        }else if (TextUtils.equals(this.response_state,"5")) {
            responseDesc = "已取消";
        }else{
            responseDesc = "未知";
        }
        return responseDesc;
    }

    /**
     * One entry of the step list, carrying its own id, a serviceCallId, a time string and content.
     */
    public static class CallStep {

        public Integer serviceCallId;
        public String creteaTime;
        public String content;
        public Integer id;
    }
}
