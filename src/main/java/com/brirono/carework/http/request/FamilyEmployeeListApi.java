/*
 * Requests a page of family service employees filtered by province, city, area, coordinates,
 * organisation, employee type, work years and level, with current and size choosing the page.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

public class FamilyEmployeeListApi implements IRequestApi {

    public String province;
    public String city;
    public String area;
    public String longitude;
    public String latitude;
    public String orgId;
    public String employeeType;
    public String workYear;
    public String level;
    public int current;
    public int size;

    @Override
    public String getApi() {
        return "/org/getFamilyEmployeeList";
    }
}
