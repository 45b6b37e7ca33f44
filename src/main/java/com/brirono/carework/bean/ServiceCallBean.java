/*
 * Models one service call as a node in an expandable list built on the
 * BaseRecyclerViewAdapterHelper node classes, and can be written to and rebuilt from an Android
 * Parcel. The two-argument constructor stores the child list and nodeType and starts the node
 * collapsed, while the default constructor leaves childNode null until setChildNode is called. The
 * adapter reads children back through getChildNode. writeToParcel and the Parcel constructor
 * handle every field declared here, including the child list and idList, in one fixed order that
 * both must keep.
 */
package com.brirono.carework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ServiceCallBean extends BaseExpandNode implements Parcelable {

    /**
     * Ids are boxed Long values so they can be null, and writeValue and readValue keep that null
     * across a parcel.
     */
    private Long id;
    private Long patientId;
    private Long orgId;
    private Long groupId;
    private String createYearMonth;
    private String createMonthDay;
    private String createTime;
    /**
     * responseTime and endTime are Date objects, whereas createTime is a plain string. The two
     * dates are parcelled as epoch milliseconds.
     */
    private Date responseTime;
    private Date endTime;
    private String bedNo;
    private Integer bedId;
    private Integer employeeId;
    private String employeeName;
    private String responseState;
    private String orgFullname;
    private String groupFullname;
    /**
     * The children shown under this node when it expands. It is null after the default constructor
     * until setChildNode is called.
     */
    private List<BaseNode> childNode;
    private String title;
    public int nodeType;//1 头部  2 普通item
    /**
     * A public list of integers with no accessors. It is parcelled with writeList and read back as
     * an ArrayList.
     */
    public ArrayList<Integer> idList;


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPatientId() {
        return patientId;
    }

    public void setPatientId(Long patientId) {
        this.patientId = patientId;
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Date getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(Date responseTime) {
        this.responseTime = responseTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public String getBedNo() {
        return bedNo;
    }

    public void setBedNo(String bedNo) {
        this.bedNo = bedNo;
    }

    public Integer getBedId() {
        return bedId;
    }

    public void setBedId(Integer bedId) {
        this.bedId = bedId;
    }

    public Integer getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Integer employeeId) {
        this.employeeId = employeeId;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getResponseState() {
        return responseState;
    }

    public void setResponseState(String responseState) {
        this.responseState = responseState;
    }

    public String getOrgFullname() {
        return orgFullname;
    }

    public void setOrgFullname(String orgFullname) {
        this.orgFullname = orgFullname;
    }

    public String getGroupFullname() {
        return groupFullname;
    }

    public void setGroupFullname(String groupFullname) {
        this.groupFullname = groupFullname;
    }

    public String getCreateYearMonth() {
        return createYearMonth;
    }

    public void setCreateYearMonth(String createYearMonth) {
        this.createYearMonth = createYearMonth;
    }

    public String getCreateMonthDay() {
        return createMonthDay;
    }

    public void setCreateMonthDay(String createMonthDay) {
        this.createMonthDay = createMonthDay;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    public void setChildNode(List<BaseNode> childNode) {
        this.childNode=childNode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNodeType() {
        return nodeType;
    }

    public void setNodeType(int nodeType) {
        this.nodeType = nodeType;
    }

    /**
     * Leaves childNode and idList null and nodeType at 0.
     */
    public ServiceCallBean(){

    }

    /**
     * setExpanded(false) makes the node start collapsed, so its children stay hidden until the
     * adapter expands it.
     */
    public ServiceCallBean(List<BaseNode> childNode,int nodeType) {
        this.childNode= childNode;
        this.nodeType=nodeType;
        setExpanded(false);
    }

    /**
     * Required by BaseNode. The adapter walks this list to show children, and it is null for nodes
     * built with the default constructor and never given a list.
     */
    @Override
    public List<BaseNode> getChildNode() {
        return childNode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the wire format, and the Parcel constructor reads the same fields in the
     * same sequence. Adding, removing or moving one line therefore means changing both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeValue(this.patientId);
        dest.writeValue(this.orgId);
        dest.writeValue(this.groupId);
        dest.writeString(this.createYearMonth);
        dest.writeString(this.createMonthDay);
        dest.writeString(this.createTime);
        // A null Date is written as -1 and the reader turns -1 back into null, so a Date exactly
        // one millisecond before the epoch would also read back as null.
        dest.writeLong(this.responseTime != null ? this.responseTime.getTime() : -1);
        dest.writeLong(this.endTime != null ? this.endTime.getTime() : -1);
        dest.writeString(this.bedNo);
        dest.writeValue(this.bedId);
        dest.writeValue(this.employeeId);
        dest.writeString(this.employeeName);
        dest.writeString(this.responseState);
        dest.writeString(this.orgFullname);
        dest.writeString(this.groupFullname);
        // writeList writes each child with writeValue, so every child must be a type Parcel can
        // write, such as a Parcelable, or writing fails at run time.
        dest.writeList(this.childNode);
        dest.writeString(this.title);
        dest.writeInt(this.nodeType);
        // Nothing from the BaseExpandNode superclass, such as its expanded flag, is written here.
        dest.writeList(this.idList);
    }

    protected ServiceCallBean(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.patientId = (Long) in.readValue(Long.class.getClassLoader());
        this.orgId = (Long) in.readValue(Long.class.getClassLoader());
        this.groupId = (Long) in.readValue(Long.class.getClassLoader());
        this.createYearMonth = in.readString();
        this.createMonthDay = in.readString();
        this.createTime = in.readString();
        long tmpResponseTime = in.readLong();
        this.responseTime = tmpResponseTime == -1 ? null : new Date(tmpResponseTime);
        long tmpEndTime = in.readLong();
        this.endTime = tmpEndTime == -1 ? null : new Date(tmpEndTime);
        this.bedNo = in.readString();
        this.bedId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.employeeId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.employeeName = in.readString();
        this.responseState = in.readString();
        this.orgFullname = in.readString();
        this.groupFullname = in.readString();
        // The list is created first because readList fills an existing list, so childNode is
        // non-null after unparcelling even if null was written.
        this.childNode = new ArrayList<BaseNode>();
        in.readList(this.childNode, BaseNode.class.getClassLoader());
        this.title = in.readString();
        this.nodeType = in.readInt();
        // Uses Integer's class loader to rebuild the boxed values that writeList wrote.
        this.idList = in.readArrayList(Integer.class.getClassLoader());
    }

    /**
     * Android uses this to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<ServiceCallBean> CREATOR = new Creator<ServiceCallBean>() {
        @Override
        public ServiceCallBean createFromParcel(Parcel source) {
            return new ServiceCallBean(source);
        }

        @Override
        public ServiceCallBean[] newArray(int size) {
            return new ServiceCallBean[size];
        }
    };
}
