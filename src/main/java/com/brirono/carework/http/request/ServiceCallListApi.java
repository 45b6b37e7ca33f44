/*
 * Requests a page of service calls filtered by typeId, with current and size choosing the page.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

public class ServiceCallListApi implements IRequestApi {

    public String typeId;

    public int current;
    public int size;

    @Override
    public String getApi() {
        return "serviceCall/getPatientList";
    }
}
