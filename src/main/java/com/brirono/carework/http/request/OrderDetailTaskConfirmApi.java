/*
 * Confirms one day task of an order, identified by orderId, idTask and orderDate.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

public class OrderDetailTaskConfirmApi implements IRequestApi {
    public int orderId;
    public int idTask;
    public String orderDate;

    @Override
    public String getApi() {
        return "order/orderDetailDayTaskConfirm";
    }
}
