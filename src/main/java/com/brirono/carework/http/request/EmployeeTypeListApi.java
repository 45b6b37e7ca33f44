/*
 * Requests the list of employee types and sends no parameters.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

public class EmployeeTypeListApi implements IRequestApi {
    @Override
    public String getApi() {
        return "org/getEmployeeTypeList";
    }
}
