/*
 * Requests a page of tasks for an organisation, filtered by searchKey, which starts as an empty
 * string.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

public class HomeTaskApi implements IRequestApi {

    public int current;
    public int size;
    public String orgId;
    public String searchKey="";

    @Override
    public String getApi() {
        return "/order/getTaskListNew";
    }
}
