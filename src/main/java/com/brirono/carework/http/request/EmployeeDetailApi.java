/*
 * Fetches one employee; the chaining setId stores the id that getApi adds to the path, and without
 * setId the path ends in null.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

public class EmployeeDetailApi implements IRequestApi {

    private String id;


    @Override
    public String getApi() {
        return "org/getEmplyeeInfo/"+id;
    }

    public EmployeeDetailApi setId(String id) {
        this.id = id;
        return this;
    }
}
