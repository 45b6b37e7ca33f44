/*
 * Holds the org, group and bed ids, kept as strings, and the order id sent to the service call add
 * endpoint.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

public class AddServiceCallApi implements IRequestApi {

    public String  orgId;
    public String  groupId;
    public String bedId;

    public int orderId;

    @Override
    public String getApi() {
        return "/serviceCall/add";
    }
}
