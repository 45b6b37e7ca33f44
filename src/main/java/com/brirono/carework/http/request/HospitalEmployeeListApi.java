/*
 * Requests a page of an organisation's employees, filtered by searchKey, which starts as an empty
 * string.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

public class HospitalEmployeeListApi implements IRequestApi {

    public String orgId;//机构id
    public int current;
    public int size;
    public String searchKey="";

    @Override
    public String getApi() {
        return "/org/getEmployeeList";
    }
}
