/*
 * Requests the list of employee levels for the organisation given by orgId.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

public class EmployeeLevelApi implements IRequestApi {

    public int orgId;//机构id


    @Override
    public String getApi() {
        return "/org/getEmployeeLevelList";
    }
}
