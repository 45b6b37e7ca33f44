/*
 * Sends the orderId of the order to urge to the urge endpoint.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

public class OrderUrgeApi implements IRequestApi {

    public int orderId;//订单id

    @Override
    public String getApi() {
        return "order/urgeOrder";
    }
}
