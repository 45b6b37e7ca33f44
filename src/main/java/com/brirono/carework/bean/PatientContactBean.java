/*
 * Holds one patient contact record (contact details, care placement by organisation, group and
 * bed, appointment data and region codes) and makes it Parcelable so Android components can pass
 * it between them. Six text getters (name, phone, address, orgName, groupName and bedNo) return an
 * empty string when the stored value is null, empty or the word "null" in any case, so they never
 * return null. The other getters return fields as stored. writeToParcel and the protected Parcel
 * constructor share one field order, which differs from the declaration order and must stay
 * identical in both.
 */
package com.brirono.carework.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Date;

public class PatientContactBean implements Parcelable {
    /**
     * Boxed Integer ids and codes can be null, and they are parcelled with writeValue and
     * readValue, which keep that null where writeInt could not.
     */
    private Integer id;
    private String contactName;
    private String contactPhone;
    private String contactAddress;
    private String supportWorkerLevel;
    private Integer patientId;
    /**
     * Dates are parcelled as epoch milliseconds, with -1 standing for null.
     */
    private Date createTime;
    private Integer status;
    private String expectedDay;//预产期
    private String productionHospital;//生产院所
    private Integer childNum;//胎数
    private Integer productionMethod;//生产方式
    private String orgName;//第三方公司名称
    private String groupName;//护理中心
    private String bedNo;//床位号
    private String appointmentType;//预约类型
    private String type;//联系人类型
    private String supportWorkerLevelName;//外援级别名称
    private Integer orgId;//养老机构id
    private Integer groupId;//护理组
    private Integer bedId;//床位id
    
   

    private String areaInfo; //献血所在地区
    private String appointmentName;//献血人姓名
    private String realServiceCustomerName;//代访客户
    private String realServiceCustomerPhone;//代访客户电话
    private Date appointmentTime;//献血预约时间

    /**
     * Reads the public isCheck field declared just below, which can also be set directly.
     */
    public boolean isCheck() {
        return isCheck;
    }

    /**
     * Writes the same public field that isCheck() reads.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * Public, so it is reachable without the accessors. It is the first value written to and read
     * from the parcel, as a single byte.
     */
    public boolean isCheck;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Returns "" for null, for "" and for any case of the text "null", such as "NULL" or "Null".
     * Anything else, including a single space, is returned unchanged.
     */
    public String getContactName() {
        if(TextUtils.isEmpty(contactName) || "null".equalsIgnoreCase(contactName)){
            return "";
        }
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    /**
     * Uses the same empty-or-"null" filtering as getContactName, so a phone stored as "null" comes
     * back as "".
     */
    public String getContactPhone() {
        if(TextUtils.isEmpty(contactPhone) || "null".equalsIgnoreCase(contactPhone)){
            return "";
        }
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    /**
     * Filtered like getContactName, so an address of "null" becomes "".
     */
    public String getContactAddress() {
        if(TextUtils.isEmpty(contactAddress) || "null".equalsIgnoreCase(contactAddress)){
            return "";
        }
        return contactAddress;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    /**
     * Unlike the filtered getters, this returns the stored value, so the result can be null or the
     * text "null".
     */
    public String getSupportWorkerLevel() {
        return supportWorkerLevel;
    }

    public void setSupportWorkerLevel(String supportWorkerLevel) {
        this.supportWorkerLevel = supportWorkerLevel;
    }

    public Integer getPatientId() {
        return patientId;
    }

    public void setPatientId(Integer patientId) {
        this.patientId = patientId;
    }

    /**
     * Returns the stored Date itself, so a caller that changes it also changes this bean.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Returned as stored. Unlike the Date fields, expectedDay is a string and is parcelled with
     * writeString.
     */
    public String getExpectedDay() {
        return expectedDay;
    }

    public void setExpectedDay(String expectedDay) {
        this.expectedDay = expectedDay;
    }

    public String getProductionHospital() {
        return productionHospital;
    }

    public void setProductionHospital(String productionHospital) {
        this.productionHospital = productionHospital;
    }

    public Integer getChildNum() {
        return childNum;
    }

    public void setChildNum(Integer childNum) {
        this.childNum = childNum;
    }

    public Integer getProductionMethod() {
        return productionMethod;
    }

    public void setProductionMethod(Integer productionMethod) {
        this.productionMethod = productionMethod;
    }

    /**
     * Filtered like getContactName. orgName, groupName and bedNo are the only fields filtered this
     * way apart from name, phone and address.
     */
    public String getOrgName() {
        if(TextUtils.isEmpty(orgName) || "null".equalsIgnoreCase(orgName)){
            return "";
        }
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    /**
     * Filtered like getContactName.
     */
    public String getGroupName() {
        if(TextUtils.isEmpty(groupName) || "null".equalsIgnoreCase(groupName)){
            return "";
        }
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Filtered like getContactName, so a missing bed number comes back as "".
     */
    public String getBedNo() {
        if(TextUtils.isEmpty(bedNo) || "null".equalsIgnoreCase(bedNo)){
            return "";
        }
        return bedNo;
    }

    public void setBedNo(String bedNo) {
        this.bedNo = bedNo;
    }

    public String getAppointmentType() {
        return appointmentType;
    }

    public void setAppointmentType(String appointmentType) {
        this.appointmentType = appointmentType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSupportWorkerLevelName() {
        return supportWorkerLevelName;
    }

    public void setSupportWorkerLevelName(String supportWorkerLevelName) {
        this.supportWorkerLevelName = supportWorkerLevelName;
    }

    public Integer getOrgId() {
        return orgId;
    }

    public void setOrgId(Integer orgId) {
        this.orgId = orgId;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public Integer getBedId() {
        return bedId;
    }

    public void setBedId(Integer bedId) {
        this.bedId = bedId;
    }

    /**
     * Returned as stored, including null.
     */
    public String getAreaInfo() {
        return areaInfo;
    }

    public void setAreaInfo(String areaInfo) {
        this.areaInfo = areaInfo;
    }

    public String getAppointmentName() {
        return appointmentName;
    }

    public void setAppointmentName(String appointmentName) {
        this.appointmentName = appointmentName;
    }

    public String getRealServiceCustomerName() {
        return realServiceCustomerName;
    }

    public void setRealServiceCustomerName(String realServiceCustomerName) {
        this.realServiceCustomerName = realServiceCustomerName;
    }

    public String getRealServiceCustomerPhone() {
        return realServiceCustomerPhone;
    }

    public void setRealServiceCustomerPhone(String realServiceCustomerPhone) {
        this.realServiceCustomerPhone = realServiceCustomerPhone;
    }

    public Date getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(Date appointmentTime) {
        this.appointmentTime = appointmentTime;
    }



    /**
     * The six region fields are public and also have plain accessors, none of which filters its
     * value.
     */
    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    /**
     * These are written and read last in the parcel, from provinceCode through areaName.
     */
    public String provinceCode;
    public String cityCode;
    public String areaCode;
    public String provinceName;
    public String cityName;
    public String areaName;



    /**
     * Leaves every field null, and isCheck false.
     */
    public PatientContactBean() {
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fixes the parcel layout: isCheck, then id, then contactName, with areaInfo and
     * appointmentName ahead of contactPhone, and so on. The Parcel constructor must read in
     * exactly this sequence, so a field added or moved here has to be added or moved there too, or
     * every later value lands in the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A boolean is stored as one byte, 1 for true and 0 for false, and the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
        dest.writeValue(this.id);
        dest.writeString(this.contactName);
        dest.writeString(this.areaInfo);
        dest.writeString(this.appointmentName);
        dest.writeString(this.contactPhone);
        dest.writeString(this.contactAddress);
        dest.writeString(this.supportWorkerLevel);
        dest.writeValue(this.patientId);
        // A null Date is written as -1 and a set Date as its millisecond time. For example, the
        // epoch itself is written as 0 and reads back as a Date, not as null.
        dest.writeLong(this.createTime != null ? this.createTime.getTime() : -1);
        dest.writeString(this.realServiceCustomerName);
        dest.writeString(this.realServiceCustomerPhone);
        dest.writeLong(this.appointmentTime != null ? this.appointmentTime.getTime() : -1);
        dest.writeValue(this.status);
        dest.writeString(this.expectedDay);
        dest.writeString(this.productionHospital);
        dest.writeValue(this.childNum);
        dest.writeValue(this.productionMethod);
        dest.writeString(this.orgName);
        dest.writeString(this.groupName);
        dest.writeString(this.bedNo);
        dest.writeString(this.appointmentType);
        dest.writeString(this.type);
        dest.writeString(this.supportWorkerLevelName);
        dest.writeValue(this.orgId);
        dest.writeValue(this.groupId);
        dest.writeValue(this.bedId);
        dest.writeString(this.provinceCode);
        dest.writeString(this.cityCode);
        dest.writeString(this.areaCode);
        dest.writeString(this.provinceName);
        dest.writeString(this.cityName);
        dest.writeString(this.areaName);
    }

    /**
     * Rebuilds a contact in the same order writeToParcel used; in this class only CREATOR calls
     * it.
     */
    protected PatientContactBean(Parcel in) {
        this.isCheck = in.readByte() != 0;
        // readValue returns Object, so this cast relies on the value having been written by
        // writeValue from an Integer or from null.
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.contactName = in.readString();
        this.areaInfo = in.readString();
        this.appointmentName = in.readString();
        this.contactPhone = in.readString();
        this.contactAddress = in.readString();
        this.supportWorkerLevel = in.readString();
        this.patientId = (Integer) in.readValue(Integer.class.getClassLoader());
        long tmpCreateTime = in.readLong();
        // Maps -1 back to null, the inverse of writeToParcel, so a Date set to exactly -1 ms would
        // also come back as null.
        this.createTime = tmpCreateTime == -1 ? null : new Date(tmpCreateTime);
        this.realServiceCustomerName = in.readString();
        this.realServiceCustomerPhone = in.readString();
        long tmpAppointmentTime = in.readLong();
        this.appointmentTime = tmpAppointmentTime == -1 ? null : new Date(tmpAppointmentTime);
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.expectedDay = in.readString();
        this.productionHospital = in.readString();
        this.childNum = (Integer) in.readValue(Integer.class.getClassLoader());
        this.productionMethod = (Integer) in.readValue(Integer.class.getClassLoader());
        this.orgName = in.readString();
        this.groupName = in.readString();
        this.bedNo = in.readString();
        this.appointmentType = in.readString();
        this.type = in.readString();
        this.supportWorkerLevelName = in.readString();
        this.orgId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.groupId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.bedId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.provinceCode = in.readString();
        this.cityCode = in.readString();
        this.areaCode = in.readString();
        this.provinceName = in.readString();
        this.cityName = in.readString();
        this.areaName = in.readString();
    }

    /**
     * Android uses this static field to rebuild instances and arrays from a Parcel, so it must
     * stay public, static and named CREATOR.
     */
    public static final Creator<PatientContactBean> CREATOR = new Creator<PatientContactBean>() {
        @Override
        public PatientContactBean createFromParcel(Parcel source) {
            return new PatientContactBean(source);
        }

        @Override
        public PatientContactBean[] newArray(int size) {
            return new PatientContactBean[size];
        }
    };
}
