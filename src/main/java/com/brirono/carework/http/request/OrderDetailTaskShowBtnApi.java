/*
 * Queries the showSubmitBtn endpoint for an order, sending orderId and careteTime.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

public class OrderDetailTaskShowBtnApi  implements IRequestApi {
    public int orderId;

    public String careteTime;

    @Override
    public String getApi() {
        return "order/showSubmitBtn";
    }
}
