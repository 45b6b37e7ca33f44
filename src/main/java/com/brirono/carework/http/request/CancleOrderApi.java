/*
 * Sends the id of the order to cancel to the cancel endpoint.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

public class CancleOrderApi implements IRequestApi {

    public int id;//id

    @Override
    public String getApi() {
        return "order/cancleOrder";
    }
}
