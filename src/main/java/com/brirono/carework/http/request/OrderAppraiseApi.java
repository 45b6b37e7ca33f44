/*
 * Submits an appraisal for an order with a float level, the content text, hot tags and a searchKey
 * field.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

public class OrderAppraiseApi implements IRequestApi {

    public int orderId;//订单id
    public Float appraiseLevel;//评价等级
    public String searchKey;//评价信息
    public String appraiseContent;
    public String hotKey;//热点标签

    @Override
    public String getApi() {
        return "order/addOrderAppraise";
    }
}
