/*
 * Holds the parameters of a WeChat app payment, namely app id, merchant number, prepay id, nonce,
 * timestamp and signature, plus the payment amount. All are read-only strings.
 */
package com.brirono.carework.bean;

import java.io.Serializable;

/**
 * 微信APP支付参数
 */
public class PayBean implements Serializable {

    private String appid;
    private String partnerid;//商户号
    private String prepayid;//预支付交易会话ID
    private String noncestr;//随机字符串
    private String timestamp;//时间戳
    private String sign;//签名
    private String payAmount;//支付金额

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getPayAmount() {
        return payAmount;
    }
}
