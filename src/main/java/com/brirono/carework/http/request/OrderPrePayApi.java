/*
 * Starts an app payment for an order by sending its id, openId, amount, type and bedId; openId
 * starts as an empty string.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

public class OrderPrePayApi implements IRequestApi {

    public int id;//订单id

    public String openId="";
    
    public String amt;//订单金额

    public int type;//1,2,3
    public int bedId;//床位ID  格式 0

    @Override
    public String getApi() {
        return "wechatPay/appPay";
    }
}
