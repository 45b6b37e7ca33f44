/*
 * Attaches appraise text to a day task identified by orderId, idTask and orderDate.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

public class OrderDetailTaskConfirmAppraiseApi  implements IRequestApi {
    public int orderId;
    public int idTask;
    public String orderDate;
    public String appraise;

    @Override
    public String getApi() {
        return "order/orderDetailDayTaskConfirmRemark";
    }
}
