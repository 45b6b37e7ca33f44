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

    public String getResponseDesc(){
        String positionTypeStr = "";
        if (TextUtils.equals(this.response_state,"0")) {
            positionTypeStr = "待分配";
        }else if (TextUtils.equals(this.response_state,"1")){
            positionTypeStr = "待服务";
        }else if (TextUtils.equals(this.response_state,"2")) {
            positionTypeStr = "服务中";
        }else if (TextUtils.equals(this.response_state,"3")) {
            positionTypeStr = "服务完成";
        }else if (TextUtils.equals(this.response_state,"4")) {
            positionTypeStr = "超时";
        }else if (TextUtils.equals(this.response_state,"5")) {
            positionTypeStr = "已取消";
        }else{
            positionTypeStr = "未知";
        }
        return positionTypeStr;
    }

    public static class CallStep {

        public Integer serviceCallId;
        public String creteaTime;
        public String content;
        public Integer id;
    }
}
