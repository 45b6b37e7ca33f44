/*
 * Holds one payment record for an order in public fields, and turns its three integer codes
 * (payment status, payment type and payment channel) into Chinese labels. Each conversion is an
 * if-chain that returns "未知" for any code it does not list.
 */
package com.brirono.carework.bean;

public class OrderExtendBean {

    public int id;
    public int orderId;
    public String orderNo;
    public String originalOrderNo;

    public int payChanel;
    public int payType;
    public String amt;
    public int payStatus;
    public String outOrderNo;
    public String createTime;
    public String updateTime;


    /**
     * Codes 1, 2 and 3 give the pending, succeeded and failed labels, while 0, 4 or any negative
     * code gives the fallback.
     */
    public String getPayStatusDesc(){
        if(1== payStatus){
            return  "待支付";
        }else if(2== payStatus){
            return "支付成功";
        }else if(3== payStatus){
            return "支付失败";
        }
        return "未知";
    }

    public String getPayTypeDesc() {

        if(1== payType){
            return  "预付款 ";
        }else if(2== payType){
            return "尾款";
        }else if(3== payType){
            return "续费";
        }

        return "未知";
    }


    public String getPayChannelDesc(){

        if(1== payChanel){
            return  "微信支付";
        }else if(2== payChanel){
            return "微信小程序";
        }else if(3== payChanel){
            return "支付宝";
        }else if(4== payChanel){
            return "现金支付";
        }

        return "未知";
    }

}
