/*
 * Request for adding a patient contact through patientContact/add. It carries the contact's
 * identity, address, due date and birth details, plus the institution, group and bed the contact
 * is assigned to. Fields are public and can be set directly or through the void setters, which,
 * unlike the login requests, cannot be chained.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

public class PatientContactAddApi implements IRequestApi {

    @Override
    public String getApi() {
        return "patientContact/add";
    }
    /**
     * Starts at 0, and childNum starts at 1, unless a caller overwrites them.
     */
    public String status="0";//状态：0未完善，1已完成

    public String childNum="1";//宝宝个数
    public String cityCode;

    public String appointmentTime;
    public String appointmentType;
    public String type;//联系人类型：1准爸爸；2准妈妈；3宝宝
    public String bedNo;
    public String city;
    public String contactAddress;
    public String contactName;
    public String contactPhone;
    public String country;
    public String areaCode;
    public String expectedDay;
    public String areaInfo;
    public String cityName;
    public String areaName;
    public String province;
    public String provinceName;
    public String provinceCode;
    /**
     * A primitive, so an unset patient id is 0, while the boxed Integer fields below stay null
     * until set.
     */
    public int patientId;

    public String productionHospital;// 生产医院

    public String supportWorkerLevel;// 月子护工级别 （家政专用）
    public String supportWorkerLevelName;// 月子护工级别（家政专用）

    public String realServiceCustomerName;// 实际接受服务人（家政专用）
    public String realServiceCustomerPhone;// 实际接受服务人电话（家政专用）
    public Integer productionMethod;// 生产方式 （家政专用）

    public Integer orgId;//机构id
    public String orgName;//机构名称
    public Integer groupId;//安家班
    public String groupName;
    public Integer bedId;

    /**
     * Only some fields have setters; the rest, such as the address and province fields, must be
     * assigned directly.
     */
    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setBedNo(String bedNo) {
        this.bedNo = bedNo;
    }

    public void setBedId(Integer bedId) {
        this.bedId = bedId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public void setOrgId(Integer orgId) {
        this.orgId = orgId;
    }

    public void setExpectedDay(String expectedDay) {
        this.expectedDay = expectedDay;
    }

    public void setChildNum(String childNum) {
        this.childNum = childNum;
    }

    public void setProductionMethod(Integer productionMethod) {
        this.productionMethod = productionMethod;
    }
}
