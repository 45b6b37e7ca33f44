/*
 * Fetches an order's status by adding orderId to the path.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

public class OrderStatusApi implements IRequestApi {

    public int orderId;

    @Override
    public String getApi() {
        return "order/orderStatus/"+orderId;
    }
}
