/*
 * Holds the account record returned at login and moves it between Android components as a
 * Parcelable. Every field is public and most are Strings; the numeric fields are boxed Integers
 * and the time fields are Dates, so any of them may be null. writeToParcel and the Parcel
 * constructor form one pair: the constructor must read back exactly the same fields, in the same
 * order and with the same read method, that writeToParcel wrote. The static CREATOR is how the
 * platform rebuilds instances from a Parcel.
 */
package com.brirono.carework.http.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class LoginBean implements Parcelable {
    /**
     * Only wechatHeadIcon, token, patientId and userId are declared before the accessors; all
     * other fields are reached directly.
     */
    public String wechatHeadIcon;
    public String token;
    public String patientId;
    public String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getToken() {
        return token;
    }

    public String bedId;
    public String bedNo;
    public String name;
    public String gender;
    /**
     * Boxed so that an absent age stays null instead of turning into 0.
     */
    public Integer age;
    public String phone;
    public String type;
    public String wxloginId;
    /**
     * Dates cross the Parcel as epoch milliseconds, with -1 standing for null.
     */
    public Date createTime;
    public Date updateTime;
    public String createBy;
    public String updateBy;
    public String delFlag;
    public String idCardNo;
    public String realName;
    public String auditStatus;
    public String salt;
    public Date birthDate;
    public String headIcon;
    public Integer orgId;
    public Integer groupId;
    public String orgName;
    public String groupName;
    /**
     * Read by getCertStatus, where only the value 1 counts as certified.
     */
    public Integer isCertification;

    public String getCertStatus() {
        // Comparing from the constant side keeps a null field from throwing: 1 gives "通过"
        // (passed), while 0, 2 or null all give "未通过" (not passed).
        if (Integer.valueOf(1).equals(isCertification)) {
            return "通过";
        } else {
            return "未通过";
        }
    }

    @Override
    public String toString() {
        // Lists every field by name, quoting String values; Integers and Dates go in unquoted, and
        // null fields print as null.
        return "LoginBean{" +
                "wechatHeadIcon='" + wechatHeadIcon + '\'' +
                ", token='" + token + '\'' +
                ", patientId='" + patientId + '\'' +
                ", userId='" + userId + '\'' +
                ", bedId='" + bedId + '\'' +
                ", bedNo='" + bedNo + '\'' +
                ", name='" + name + '\'' +
                ", gender='" + gender + '\'' +
                ", age=" + age +
                ", phone='" + phone + '\'' +
                ", type='" + type + '\'' +
                ", wxloginId='" + wxloginId + '\'' +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", createBy='" + createBy + '\'' +
                ", updateBy='" + updateBy + '\'' +
                ", delFlag='" + delFlag + '\'' +
                ", idCardNo='" + idCardNo + '\'' +
                ", realName='" + realName + '\'' +
                ", auditStatus='" + auditStatus + '\'' +
                ", salt='" + salt + '\'' +
                ", birthDate=" + birthDate +
                ", headIcon='" + headIcon + '\'' +
                ", orgId=" + orgId +
                ", groupId=" + groupId +
                ", orgName='" + orgName + '\'' +
                ", groupName='" + groupName + '\'' +
                ", isCertification=" + isCertification +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes below is the wire format and must stay in step with the Parcel
        // constructor.
        dest.writeString(this.wechatHeadIcon);
        dest.writeString(this.token);
        dest.writeString(this.patientId);
        dest.writeString(this.userId);
        dest.writeString(this.bedId);
        dest.writeString(this.bedNo);
        dest.writeString(this.name);
        dest.writeString(this.gender);
        // writeValue writes a type tag ahead of the value, which lets a null Integer survive the
        // round trip.
        dest.writeValue(this.age);
        dest.writeString(this.phone);
        dest.writeString(this.type);
        dest.writeString(this.wxloginId);
        // A null Date is written as -1 so that a long can always be written; for example, a null
        // createTime goes out as -1 and the constructor rebuilds it as null.
        dest.writeLong(this.createTime != null ? this.createTime.getTime() : -1);
        dest.writeLong(this.updateTime != null ? this.updateTime.getTime() : -1);
        dest.writeString(this.createBy);
        dest.writeString(this.updateBy);
        dest.writeString(this.delFlag);
        dest.writeString(this.idCardNo);
        dest.writeString(this.realName);
        dest.writeString(this.auditStatus);
        dest.writeString(this.salt);
        dest.writeLong(this.birthDate != null ? this.birthDate.getTime() : -1);
        dest.writeString(this.headIcon);
        dest.writeValue(this.orgId);
        dest.writeValue(this.groupId);
        dest.writeString(this.orgName);
        dest.writeString(this.groupName);
        dest.writeValue(this.isCertification);
    }

    /**
     * The no-argument constructor leaves every field null, which suits deserializing from a
     * response body.
     */
    public LoginBean() {
    }

    /**
     * Reads the fields in the same sequence writeToParcel wrote them; a read out of step would
     * shift every later value.
     */
    protected LoginBean(Parcel in) {
        this.wechatHeadIcon = in.readString();
        this.token = in.readString();
        this.patientId = in.readString();
        this.userId = in.readString();
        this.bedId = in.readString();
        this.bedNo = in.readString();
        this.name = in.readString();
        this.gender = in.readString();
        // readValue returns Object, so the cast restores the Integer, and a null that was written
        // comes back as null.
        this.age = (Integer) in.readValue(Integer.class.getClassLoader());
        this.phone = in.readString();
        this.type = in.readString();
        this.wxloginId = in.readString();
        long tmpCreateTime = in.readLong();
        // -1 maps back to null; any other long becomes a Date at that many milliseconds.
        this.createTime = tmpCreateTime == -1 ? null : new Date(tmpCreateTime);
        long tmpUpdateTime = in.readLong();
        this.updateTime = tmpUpdateTime == -1 ? null : new Date(tmpUpdateTime);
        this.createBy = in.readString();
        this.updateBy = in.readString();
        this.delFlag = in.readString();
        this.idCardNo = in.readString();
        this.realName = in.readString();
        this.auditStatus = in.readString();
        this.salt = in.readString();
        long tmpBirthDate = in.readLong();
        this.birthDate = tmpBirthDate == -1 ? null : new Date(tmpBirthDate);
        this.headIcon = in.readString();
        this.orgId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.groupId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.orgName = in.readString();
        this.groupName = in.readString();
        this.isCertification = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * The platform looks up this static field by name to recreate LoginBean objects and arrays of
     * them.
     */
    public static final Creator<LoginBean> CREATOR = new Creator<LoginBean>() {
        @Override
        public LoginBean createFromParcel(Parcel source) {
            return new LoginBean(source);
        }

        @Override
        public LoginBean[] newArray(int size) {
            // Array slots start out null; the platform fills them afterwards.
            return new LoginBean[size];
        }
    };
}
