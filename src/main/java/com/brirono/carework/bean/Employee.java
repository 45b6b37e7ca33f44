/*
 * Holds one employee's profile as a mutable bean that Android can pass between components as a
 * Parcel. writeToParcel and the Parcel constructor work as a pair and must keep the same field
 * order, because a Parcel carries no field names and each value is read back only by its position.
 * Dates travel as millisecond longs, nullable numbers go through writeValue, and string lists and
 * TUploadpathQueryVo entries sit at the two ends of the stream. Several getters return a display
 * placeholder in place of an empty value, but serialization reads the fields directly, so no
 * placeholder ever reaches the Parcel.
 */
package com.brirono.carework.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.brirono.carework.util.CommonUtils;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Most fields are private with getter and setter pairs. The picture fields, certificateIdList,
 * personPicListNew and the three show flags are public, so code can change them without calling a
 * setter.
 */
public class Employee implements Parcelable {

    private Integer id;
    private Integer orgId;
    private String name;
    private String gender;
    private String idCard;
    private String wedlock;
    private String nationId;
    private String bornAnimal;
    private String phone;
    private String photoUrl;
    private Integer workYear;
    private String workExp;
    private String advantage;
    private String customerFeedback;
    private String personalStyleUrls;
    private String employeeNo;
    private String type;
    private Integer groupId;
    private String nativePlace;
    private String address;
    /**
     * BigDecimal has no dedicated Parcel method, so this field travels through writeSerializable
     * and readSerializable, and a null salary stays null.
     */
    private BigDecimal onhandSalary;
    private String certificateUrl;
    private String level;
    private String packageCase;
    private String shortcoming;
    private String customerComplaints;
    private Integer homecareType;
    private String engageForm;
    private String tiptopDegree;
    /**
     * Each Date field is parceled as its getTime() value, and -1 stands for null.
     */
    private Date employeeDate;
    private String workState;
    /**
     * The type is boxed so the value can be null; writeValue and readValue keep that null across a
     * Parcel, which writeDouble could not.
     */
    private Double contractTerm;
    private Date conversionTime;
    private Date notWorkdate;
    private Date beginContract;
    private Date endContract;
    private String employeeType;
    private String employeeDesc;
    private String remark;
    private String createBy;
    private Date createTime;
    private String updateBy;
    private Date updateTime;
    private String auditStatus;
    private String auditReason;
    private String isCharge;
    private String bannerUploadList;
    private String headIcon;
    private String workPic;
    private String personalPic;
    private String certificatePic;
    private String longitude;
    private String latitude;
    private Integer isFamilyService;
    private String groupName;
    private String orgName;
    private String keyWord;
    private String bdhg;
    private String myhls;
    private String tjbg;
    private String cert;
    private Integer rateLevel;
    private Integer age;
    private String levelName;

    public List<String> getPersonPicList() {
        return personPicList;
    }

    public void setPersonPicList(List<String> personPicList) {
        this.personPicList = personPicList;
    }

    /**
     * This list is the first entry written to the Parcel and the first read back.
     */
    private List<String> personPicList;
    private String language;

    /**
     * Callers can show the result directly, because a missing language comes back as "-".
     */
    public String getLanguage() {
        // This check also catches the word null when it arrives as text, in any case: null, "" and
        // "NULL" all give "-", while "English" is returned unchanged.
        if (TextUtils.isEmpty(language) || "null".equalsIgnoreCase(language)) {
            return "-";
        }
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    /**
     * Every field starts as null except the three show flags, which their initializers set to "1".
     */
    public Employee() {
    }

    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them.
     * Reading one value too many or too few shifts every later value into the wrong field. Because
     * the constructor is protected, other code normally reaches it through CREATOR.
     */
    protected Employee(Parcel in) {
        // When writeToParcel wrote a null list, createStringArrayList returns null here, not an
        // empty list.
        this.personPicList = in.createStringArrayList();
        // readValue returns the boxed Integer or null, which matches writeValue on the write side;
        // the Integer class loader is passed for the type lookup.
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.orgId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.gender = in.readString();
        this.idCard = in.readString();
        this.wedlock = in.readString();
        this.nationId = in.readString();
        this.bornAnimal = in.readString();
        this.phone = in.readString();
        this.photoUrl = in.readString();
        this.workYear = (Integer) in.readValue(Integer.class.getClassLoader());
        this.workExp = in.readString();
        this.advantage = in.readString();
        this.customerFeedback = in.readString();
        this.personalStyleUrls = in.readString();
        this.employeeNo = in.readString();
        this.type = in.readString();
        this.groupId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.nativePlace = in.readString();
        this.address = in.readString();
        // The cast expects a BigDecimal, because writeToParcel writes onhandSalary at this exact
        // position with writeSerializable.
        this.onhandSalary = (BigDecimal) in.readSerializable();
        this.certificateUrl = in.readString();
        this.level = in.readString();
        this.packageCase = in.readString();
        this.shortcoming = in.readString();
        this.customerComplaints = in.readString();
        this.homecareType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.engageForm = in.readString();
        this.tiptopDegree = in.readString();
        // A value of -1 is the null marker from writeToParcel; any other long is read as
        // milliseconds since the epoch, so 86400000 becomes a Date one day after the epoch.
        long tmpEmployeeDate = in.readLong();
        this.employeeDate = tmpEmployeeDate == -1 ? null : new Date(tmpEmployeeDate);
        this.workState = in.readString();
        this.contractTerm = (Double) in.readValue(Double.class.getClassLoader());
        long tmpConversionTime = in.readLong();
        this.conversionTime = tmpConversionTime == -1 ? null : new Date(tmpConversionTime);
        long tmpNotWorkdate = in.readLong();
        this.notWorkdate = tmpNotWorkdate == -1 ? null : new Date(tmpNotWorkdate);
        long tmpBeginContract = in.readLong();
        this.beginContract = tmpBeginContract == -1 ? null : new Date(tmpBeginContract);
        long tmpEndContract = in.readLong();
        this.endContract = tmpEndContract == -1 ? null : new Date(tmpEndContract);
        this.employeeType = in.readString();
        this.employeeDesc = in.readString();
        this.remark = in.readString();
        this.createBy = in.readString();
        long tmpCreateTime = in.readLong();
        this.createTime = tmpCreateTime == -1 ? null : new Date(tmpCreateTime);
        this.updateBy = in.readString();
        long tmpUpdateTime = in.readLong();
        this.updateTime = tmpUpdateTime == -1 ? null : new Date(tmpUpdateTime);
        this.auditStatus = in.readString();
        this.auditReason = in.readString();
        this.isCharge = in.readString();
        this.bannerUploadList = in.readString();
        this.headIcon = in.readString();
        this.workPic = in.readString();
        this.personalPic = in.readString();
        this.certificatePic = in.readString();
        this.longitude = in.readString();
        this.latitude = in.readString();
        this.isFamilyService = (Integer) in.readValue(Integer.class.getClassLoader());
        this.groupName = in.readString();
        this.orgName = in.readString();
        this.keyWord = in.readString();
        this.bdhg = in.readString();
        this.myhls = in.readString();
        this.tjbg = in.readString();
        this.cert = in.readString();
        this.rateLevel = (Integer) in.readValue(Integer.class.getClassLoader());
        this.age = (Integer) in.readValue(Integer.class.getClassLoader());
        this.levelName = in.readString();
        // These assignments replace the "1" defaults from the field initializers, which run before
        // the constructor body. A flag that was written as null therefore arrives as null, not
        // "1".
        showBasic = in.readString();
        showPersonalStyle = in.readString();
        showCert = in.readString();
        employeeTypeDesc = in.readString();
        // language is read near the end of the stream, long after the field is declared, so its
        // position here follows writeToParcel and not the order of declarations.
        this.language = in.readString();
        this.bdhgPic = in.readString();
        this.certPic = in.readString();
        this.myhlsPic = in.readString();
        this.tjbgPic = in.readString();
        // certificateIdList and then personPicListNew close the stream, in the same order as the
        // last two writes.
        this.certificateIdList = in.createStringArrayList();
        // readArrayList uses the TUploadpathQueryVo class loader to rebuild the elements and
        // returns an ArrayList, which is stored here as List<TUploadpathQueryVo>.
        this.personPicListNew = in.readArrayList(TUploadpathQueryVo.class.getClassLoader());
    }

    /**
     * These four public picture fields are parceled right after language, in the order bdhgPic,
     * certPic, myhlsPic, tjbgPic.
     */
    public  String bdhgPic;
    public  String certPic;

    public String getBdhgPic() {
        return bdhgPic;
    }

    public void setBdhgPic(String bdhgPic) {
        this.bdhgPic = bdhgPic;
    }

    public String getMyhlsPic() {
        return myhlsPic;
    }

    public void setMyhlsPic(String myhlsPic) {
        this.myhlsPic = myhlsPic;
    }

    public String getTjbgPic() {
        return tjbgPic;
    }

    public void setTjbgPic(String tjbgPic) {
        this.tjbgPic = tjbgPic;
    }

    public String getCertPic() {
        return certPic;
    }

    public void setCertPic(String certPic) {
        this.certPic = certPic;
    }

    public  String myhlsPic;
    public  String tjbgPic;

    /**
     * This public list is written with writeStringList and read with createStringArrayList as the
     * next-to-last Parcel entry.
     */
    public List<String> certificateIdList;

    public List<String> getCertificateIdList() {
        return certificateIdList;
    }

    public void setCertificateIdList(List<String> certificateIdList) {
        this.certificateIdList = certificateIdList;
    }

    /**
     * getIdCard/setIdCard and getIdcard/setIdcard read and write the same idCard field, so a value
     * set through either pair is seen through both.
     */
    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getShowBasic() {
        return showBasic;
    }

    public void setShowBasic(String showBasic) {
        this.showBasic = showBasic;
    }

    public String getShowPersonalStyle() {
        return showPersonalStyle;
    }

    public void setShowPersonalStyle(String showPersonalStyle) {
        this.showPersonalStyle = showPersonalStyle;
    }

    public String getShowCert() {
        return showCert;
    }

    public void setShowCert(String showCert) {
        this.showCert = showCert;
    }

    /**
     * On a new instance each show flag starts as "1"; an instance rebuilt from a Parcel takes
     * whatever value was written for it instead.
     */
    public String showBasic = "1";
    public String showPersonalStyle = "1";
    public String showCert = "1";

    public String getEmployeeTypeDesc() {
        return employeeTypeDesc;
    }

    public void setEmployeeTypeDesc(String employeeTypeDesc) {
        this.employeeTypeDesc = employeeTypeDesc;
    }

    /**
     * This field is private but is parceled together with the show flags, just before language.
     */
    private String employeeTypeDesc;

    /**
     * This is the final Parcel entry. writeList writes each element with writeValue, so every
     * element must be a type that Parcel can write.
     */
    public List<TUploadpathQueryVo> personPicListNew;


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getOrgId() {
        return orgId;
    }

    public void setOrgId(Integer orgId) {
        this.orgId = orgId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Uses the same field as getIdCard.
     */
    public String getIdcard() {
        return idCard;
    }

    public void setIdcard(String idcard) {
        this.idCard = idcard;
    }

    public String getWedlock() {
        return wedlock;
    }

    public void setWedlock(String wedlock) {
        this.wedlock = wedlock;
    }

    /**
     * Returns "-" when CommonUtils.isEmpty judges nationId empty. getBornAnimal, getNativePlace,
     * getTiptopDegree, getGroupName and getOrgName follow the same rule for their own fields.
     */
    public String getNationId() {
        if (CommonUtils.isEmpty(nationId))
            return "-";
        return nationId;
    }

    public void setNationId(String nationId) {
        this.nationId = nationId;
    }

    public String getBornAnimal() {
        if (CommonUtils.isEmpty(bornAnimal))
            return "-";
        return bornAnimal;
    }

    public void setBornAnimal(String bornAnimal) {
        this.bornAnimal = bornAnimal;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public Integer getWorkYear() {
        return workYear;
    }

    public void setWorkYear(Integer workYear) {
        this.workYear = workYear;
    }

    /**
     * Unlike the getters that return "-", this one returns an empty string for an empty value, and
     * so does getPackageCase.
     */
    public String getWorkExp() {
        if (CommonUtils.isEmpty(workExp))
            return "";
        return workExp;
    }

    public void setWorkExp(String workExp) {
        this.workExp = workExp;
    }

    public String getAdvantage() {
        return advantage;
    }

    public void setAdvantage(String advantage) {
        this.advantage = advantage;
    }

    public String getCustomerFeedback() {
        return customerFeedback;
    }

    public void setCustomerFeedback(String customerFeedback) {
        this.customerFeedback = customerFeedback;
    }

    public String getPersonalStyleUrls() {
        return personalStyleUrls;
    }

    public void setPersonalStyleUrls(String personalStyleUrls) {
        this.personalStyleUrls = personalStyleUrls;
    }

    public String getEmployeeNo() {
        return employeeNo;
    }

    public void setEmployeeNo(String employeeNo) {
        this.employeeNo = employeeNo;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public String getNativePlace() {
        if (CommonUtils.isEmpty(nativePlace))
            return "-";
        return nativePlace;
    }

    public void setNativePlace(String nativePlace) {
        this.nativePlace = nativePlace;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public BigDecimal getOnhandSalary() {
        return onhandSalary;
    }

    public void setOnhandSalary(BigDecimal onhandSalary) {
        this.onhandSalary = onhandSalary;
    }

    public String getCertificateUrl() {
        return certificateUrl;
    }

    public void setCertificateUrl(String certificateUrl) {
        this.certificateUrl = certificateUrl;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPackageCase() {
        if (CommonUtils.isEmpty(packageCase))
            return "";
        return packageCase;
    }

    public void setPackageCase(String packageCase) {
        this.packageCase = packageCase;
    }

    public String getShortcoming() {
        return shortcoming;
    }

    public void setShortcoming(String shortcoming) {
        this.shortcoming = shortcoming;
    }

    public String getCustomerComplaints() {
        return customerComplaints;
    }

    public void setCustomerComplaints(String customerComplaints) {
        this.customerComplaints = customerComplaints;
    }

    public Integer getHomecareType() {
        return homecareType;
    }

    public void setHomecareType(Integer homecareType) {
        this.homecareType = homecareType;
    }

    public String getEngageForm() {
        return engageForm;
    }

    public void setEngageForm(String engageForm) {
        this.engageForm = engageForm;
    }

    public String getTiptopDegree() {
        if (CommonUtils.isEmpty(tiptopDegree))
            return "-";
        return tiptopDegree;
    }

    public void setTiptopDegree(String tiptopDegree) {
        this.tiptopDegree = tiptopDegree;
    }

    public Date getEmployeeDate() {
        return employeeDate;
    }

    public void setEmployeeDate(Date employeeDate) {
        this.employeeDate = employeeDate;
    }

    public String getWorkState() {
        return workState;
    }

    public void setWorkState(String workState) {
        this.workState = workState;
    }

    public Double getContractTerm() {
        return contractTerm;
    }

    public void setContractTerm(Double contractTerm) {
        this.contractTerm = contractTerm;
    }

    public Date getConversionTime() {
        return conversionTime;
    }

    public void setConversionTime(Date conversionTime) {
        this.conversionTime = conversionTime;
    }

    public Date getNotWorkdate() {
        return notWorkdate;
    }

    public void setNotWorkdate(Date notWorkdate) {
        this.notWorkdate = notWorkdate;
    }

    public Date getBeginContract() {
        return beginContract;
    }

    public void setBeginContract(Date beginContract) {
        this.beginContract = beginContract;
    }

    public Date getEndContract() {
        return endContract;
    }

    public void setEndContract(Date endContract) {
        this.endContract = endContract;
    }

    public String getEmployeeType() {
        return employeeType;
    }

    public void setEmployeeType(String employeeType) {
        this.employeeType = employeeType;
    }

    public String getEmployeeDesc() {
        return employeeDesc;
    }

    public void setEmployeeDesc(String employeeDesc) {
        this.employeeDesc = employeeDesc;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getAuditReason() {
        return auditReason;
    }

    public void setAuditReason(String auditReason) {
        this.auditReason = auditReason;
    }

    public String getIsCharge() {
        return isCharge;
    }

    public void setIsCharge(String isCharge) {
        this.isCharge = isCharge;
    }

    public String getBannerUploadList() {
        return bannerUploadList;
    }

    public void setBannerUploadList(String bannerUploadList) {
        this.bannerUploadList = bannerUploadList;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getWorkPic() {
        return workPic;
    }

    public void setWorkPic(String workPic) {
        this.workPic = workPic;
    }

    public String getPersonalPic() {
        return personalPic;
    }

    public void setPersonalPic(String personalPic) {
        this.personalPic = personalPic;
    }

    public String getCertificatePic() {
        return certificatePic;
    }

    public void setCertificatePic(String certificatePic) {
        this.certificatePic = certificatePic;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public Integer getIsFamilyService() {
        return isFamilyService;
    }

    public void setIsFamilyService(Integer isFamilyService) {
        this.isFamilyService = isFamilyService;
    }

    public String getGroupName() {
        if (CommonUtils.isEmpty(groupName))
            return "-";
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getOrgName() {
        if(CommonUtils.isEmpty(orgName))
            return "-";
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getBdhg() {
        return bdhg;
    }

    public void setBdhg(String bdhg) {
        this.bdhg = bdhg;
    }

    public String getMyhls() {
        return myhls;
    }

    public void setMyhls(String myhls) {
        this.myhls = myhls;
    }

    public String getTjbg() {
        return tjbg;
    }

    public void setTjbg(String tjbg) {
        this.tjbg = tjbg;
    }

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public Integer getRateLevel() {
        return rateLevel;
    }

    public void setRateLevel(Integer rateLevel) {
        this.rateLevel = rateLevel;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    /**
     * Returns 0, which declares no special contents; none of the fields holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in a fixed order that the Parcel constructor mirrors line for line. To
     * add a field, put its write and its read at the same position in both methods. The flags
     * argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.personPicList);
        // Unlike writeInt, writeValue keeps a null Integer distinct from 0.
        dest.writeValue(this.id);
        dest.writeValue(this.orgId);
        dest.writeString(this.name);
        dest.writeString(this.gender);
        dest.writeString(this.idCard);
        dest.writeString(this.wedlock);
        dest.writeString(this.nationId);
        dest.writeString(this.bornAnimal);
        dest.writeString(this.phone);
        dest.writeString(this.photoUrl);
        dest.writeValue(this.workYear);
        dest.writeString(this.workExp);
        dest.writeString(this.advantage);
        dest.writeString(this.customerFeedback);
        dest.writeString(this.personalStyleUrls);
        dest.writeString(this.employeeNo);
        dest.writeString(this.type);
        dest.writeValue(this.groupId);
        dest.writeString(this.nativePlace);
        dest.writeString(this.address);
        // Writes the salary in Serializable form; readSerializable in the constructor reverses it.
        dest.writeSerializable(this.onhandSalary);
        dest.writeString(this.certificateUrl);
        dest.writeString(this.level);
        dest.writeString(this.packageCase);
        dest.writeString(this.shortcoming);
        dest.writeString(this.customerComplaints);
        dest.writeValue(this.homecareType);
        dest.writeString(this.engageForm);
        dest.writeString(this.tiptopDegree);
        // A null date is written as -1, and a set date as its millisecond time, so a Date 1500 ms
        // after the epoch is written as 1500.
        dest.writeLong(this.employeeDate != null ? this.employeeDate.getTime() : -1);
        dest.writeString(this.workState);
        // The boxed Double goes through writeValue so that a null term survives the round trip.
        dest.writeValue(this.contractTerm);
        dest.writeLong(this.conversionTime != null ? this.conversionTime.getTime() : -1);
        dest.writeLong(this.notWorkdate != null ? this.notWorkdate.getTime() : -1);
        dest.writeLong(this.beginContract != null ? this.beginContract.getTime() : -1);
        dest.writeLong(this.endContract != null ? this.endContract.getTime() : -1);
        dest.writeString(this.employeeType);
        dest.writeString(this.employeeDesc);
        dest.writeString(this.remark);
        dest.writeString(this.createBy);
        dest.writeLong(this.createTime != null ? this.createTime.getTime() : -1);
        dest.writeString(this.updateBy);
        dest.writeLong(this.updateTime != null ? this.updateTime.getTime() : -1);
        dest.writeString(this.auditStatus);
        dest.writeString(this.auditReason);
        dest.writeString(this.isCharge);
        dest.writeString(this.bannerUploadList);
        dest.writeString(this.headIcon);
        dest.writeString(this.workPic);
        dest.writeString(this.personalPic);
        dest.writeString(this.certificatePic);
        dest.writeString(this.longitude);
        dest.writeString(this.latitude);
        dest.writeValue(this.isFamilyService);
        dest.writeString(this.groupName);
        dest.writeString(this.orgName);
        dest.writeString(this.keyWord);
        dest.writeString(this.bdhg);
        dest.writeString(this.myhls);
        dest.writeString(this.tjbg);
        dest.writeString(this.cert);
        dest.writeValue(this.rateLevel);
        dest.writeValue(this.age);
        dest.writeString(this.levelName);
        // The show flags are written as they stand, so a flag set to null is parceled as null and
        // is not reset to "1" on the reading side.
        dest.writeString(this.showBasic);
        dest.writeString(this.showPersonalStyle);
        dest.writeString(this.showCert);
        dest.writeString(this.employeeTypeDesc);
        dest.writeString(this.language);
        dest.writeString(this.bdhgPic);
        dest.writeString(this.certPic);
        dest.writeString(this.myhlsPic);
        dest.writeString(this.tjbgPic);
        // The last two entries are the certificate id strings, followed by the TUploadpathQueryVo
        // list.
        dest.writeStringList(this.certificateIdList);
        // A null list is written as a null marker, and readArrayList returns null for it.
        dest.writeList(this.personPicListNew);
    }


    /**
     * Parcel readers, such as code that takes extras out of a Bundle or Intent, use this to
     * rebuild Employee objects. Parcelable requires a static field with exactly this name.
     */
    public static final Creator<Employee> CREATOR = new Creator<Employee>() {
        @Override
        public Employee createFromParcel(Parcel source) {
            return new Employee(source);
        }

        @Override
        public Employee[] newArray(int size) {
            // Returns an array of the given size with every slot null, for Parcel code that reads
            // arrays of Employee.
            return new Employee[size];
        }
    };
}
