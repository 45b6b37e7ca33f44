/*
 * Sends an edited address, found by its id, with its province, city, district, street, detail
 * line, patient id, name and phone to the update endpoint.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

public class AddressUpdateApi implements IRequestApi {

    public String city;

    public String province;

    public String district;

    public String street;

    public String address;
    public String patientId;
    public int id;
    public String name;
    public String phone;
    @Override
    public String getApi() {
        return "address/update";
    }
}
