/*
 * Sends an edited patient contact, found by id, to the update endpoint with its name, phone,
 * address, region codes and names, appointment and birth details, and its organisation, group and
 * bed.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

public class PatientContactUpdateApi implements IRequestApi {

    @Override
    public String getApi() {
        return "patientContact/update";
    }
    /**
     * Starts at 0, so unless it is set the contact is sent as not yet complete.
     */
    public String status="0";//状态：0未完善，1已完成

    /**
     * Starts at 1, so one baby is sent unless it is changed.
     */
    public String childNum="1";//宝宝个数
    public String cityCode;

    public String appointmentTime;
    public String appointmentType;
    public int id;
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
    public int patientId;

    public String productionHospital;// 生产医院

    public String supportWorkerLevel;// 月子护工级别 （家政专用）
    public String supportWorkerLevelName;// 月子护工级别（家政专用）

    public String realServiceCustomerName;// 实际接受服务人（家政专用）
    public String realServiceCustomerPhone;// 实际接受服务人电话（家政专用）
    public Integer productionMethod;// 1:顺产，2:剖腹产 （家政专用）

    /**
     * These Integer fields can stay null when unset, while the int fields id and patientId default
     * to 0.
     */
    public Integer orgId;//机构id
    public String orgName;//机构名称
    public Integer groupId;//安家班
    public String groupName;
    public Integer bedId;

}
