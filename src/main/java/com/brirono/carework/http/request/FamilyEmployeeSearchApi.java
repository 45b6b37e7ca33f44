/*
 * Searches an organisation's family service employees by name, paging with current and size;
 * employeeName starts as an empty string, not null.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

public class FamilyEmployeeSearchApi implements IRequestApi {

    public String orgId;//机构id
    public String employeeName="";
    public int current;
    public int size;

    @Override
    public String getApi() {
        return "/org/searchFamilyEmployeeList";
    }
}
