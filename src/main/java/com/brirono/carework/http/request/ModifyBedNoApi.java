/*
 * Sends id and orderId to the service call modifyBedNo endpoint.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

public class ModifyBedNoApi implements IRequestApi {
    public int id;
    public int orderId;

    @Override
    public String getApi() {
        return "/serviceCall/modifyBedNo";
    }
}
