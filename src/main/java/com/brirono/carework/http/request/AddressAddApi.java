/*
 * Carries a new address's province, city, district, street, detail line, patient id, name and
 * phone; getApi returns only the fixed path.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

public class AddressAddApi implements IRequestApi {

    @Override
    public String getApi() {
        return "address/add";
    }

    public String city;

    public String province;

    public String district;

    public String street;

    public String address;
    public String patientId;
    public String name;
    public String phone;
}
