package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * Each public field name is used as a request parameter name, so renaming a field changes what is
 * sent.
 */
public class AddOrderApi implements IRequestApi {

    public String patientName;
    public String patientPhone;
    /**
     * An int, so it is 0 when unset, while the boxed ids below stay null.
     */
    public int contactId;
    public Integer orgId;//机构
    public Integer groupId;//安家班
    public Integer bedId;//床位
    public String serviceCallTitle;
    public String preferWoker;//性别偏好
    public Integer orderType;//类型 1母婴护理 2 普通护理 3 陪护
    public Integer childbirthType;//类型 1.顺产 2.剖腹产
    public Integer childbirthTimes;//产次 1.初产妇 0.经产妇
    public String hospital;//希望分娩医院
    public String realServiceCustomerName;//实际服务对象 姓名
    public String realServiceCustomerPhone;//实际服务对象 电话


    @Override
    public String getApi() {
        return "order/addPreOrder";
    }
}
