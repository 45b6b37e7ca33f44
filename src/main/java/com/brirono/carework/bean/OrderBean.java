/*
 * Holds one order as the order screens receive it: identity, type and status, money amounts as
 * BigDecimal, payment reference numbers, service place and period, and buyer details. Nearly every
 * field is read-only; only orderStatus and bedId have setters, and callers set the public
 * isChecked flag directly. showAppraise and showProcess turn the nullable orderStatus into on/off
 * switches for the screens.
 */
package com.brirono.carework.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 订单信息（订单列表、订单详情、订单状态、呼叫服务的订单列表）
 */
public class OrderBean implements Serializable {

    private int id;
    private String orderNo;//订单号
    /**
     * Boxed, so it may be null when the order has no type.
     */
    private Integer orderType;//订单类型：1家政 2医护
    /**
     * Boxed as well; both helper methods below check for null before using it.
     */
    private Integer orderStatus;//订单状态，见 OrderStatus
    private String orderStatusDesc;//订单状态描述
    private Date createTime;//下单时间
    /**
     * All money values are BigDecimal, so compare them with compareTo rather than equals when the
     * scale can differ.
     */
    private BigDecimal signPrice;//签单价格
    private BigDecimal advancePrice;//预付款
    private BigDecimal restPrice;//尾款
    private BigDecimal returnPrice;//退款金额
    private int appraiseCount;//评价次数
    private String serviceCallTitle;//呼叫服务显示的订单标题
    private int orgId;//机构id
    private int groupId;//科室id
    private int bedId;//床位id
    private String bedNo;//床位号
    private String orgFullname;//机构名称
    private String groupFullname;//科室名称
    private String realServiceCustomerName;//实际服务人
    private String outOrderNo;//预付款支付单号
    private String outOrderNoWk;//尾款支付单号
    private String outOrderNoXf;//续费支付单号
    private String hetong;//合同图片，逗号分隔
    /**
     * Kept as a String, so compare it with "0", "1" or "2" as text, not as numbers.
     */
    private String payStatus;//支付状态：0待付预付款 1待付尾款 2已付清
    /**
     * Also a String; only "0" is described, as not renewed.
     */
    private String isRenewals;//是否已续费：0否
    private Date serviceStartDate;//服务开始日期
    private Date serviceEndDate;//服务结束日期
    private String patientName;//购买人
    private String patientPhone;//购买人电话
    private String cardId;//身份证号码

    /**
     * Not transient, so the selection is kept when the bean is serialized.
     */
    public boolean isChecked;//呼叫服务时是否选中

    public int getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public Integer getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatusDesc() {
        return orderStatusDesc;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public BigDecimal getSignPrice() {
        return signPrice;
    }

    public BigDecimal getAdvancePrice() {
        return advancePrice;
    }

    public BigDecimal getRestPrice() {
        return restPrice;
    }

    public BigDecimal getReturnPrice() {
        return returnPrice;
    }

    public int getAppraiseCount() {
        return appraiseCount;
    }

    public String getServiceCallTitle() {
        return serviceCallTitle;
    }

    public int getOrgId() {
        return orgId;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getBedId() {
        return bedId;
    }

    public void setBedId(int bedId) {
        this.bedId = bedId;
    }

    public String getBedNo() {
        return bedNo;
    }

    public String getOrgFullname() {
        return orgFullname;
    }

    public String getGroupFullname() {
        return groupFullname;
    }

    public String getRealServiceCustomerName() {
        return realServiceCustomerName;
    }

    public String getOutOrderNo() {
        return outOrderNo;
    }

    public String getOutOrderNoWk() {
        return outOrderNoWk;
    }

    public String getOutOrderNoXf() {
        return outOrderNoXf;
    }

    public String getHetong() {
        return hetong;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getIsRenewals() {
        return isRenewals;
    }

    public Date getServiceStartDate() {
        return serviceStartDate;
    }

    public Date getServiceEndDate() {
        return serviceEndDate;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPatientPhone() {
        return patientPhone;
    }

    public String getCardId() {
        return cardId;
    }

    //可评价：订单状态为 12 服务结束
    public boolean showAppraise() {
        // The null check must come first because comparing the boxed value with 12 unboxes it; any
        // status other than 12, including null, returns false.
        return orderStatus != null && orderStatus == 12;
    }

    //签约未完成：处于签约流程中（0待分配 1待联系 2跟进中 4待签约 5待审核 6合同审核不通过 14支付成功 15支付失败 16待支付 18沟通中），可查看签约进度
    public boolean showProcess() {
        // Needed because switching on a null Integer throws NullPointerException.
        if (orderStatus == null) {
            return false;
        }
        // Statuses not listed, e.g. 3 or 12, fall to default and return false.
        switch (orderStatus) {
            case 0:
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
            case 14:
            case 15:
            case 16:
            case 18:
                return true;
            default:
                return false;
        }
    }
}
