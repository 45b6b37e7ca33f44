/*
 * Fetches an order count for a user by adding userId to the path.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

public class ServicerOrderCountApi implements IRequestApi {

    public int userId;

    @Override
    public String getApi() {
        return "/order/getServiceCount/"+userId;
    }
}
