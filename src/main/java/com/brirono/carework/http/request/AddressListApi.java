/*
 * Requests one page of a patient's addresses, with current choosing the page and size its length.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

public class AddressListApi implements IRequestApi {

    public String patientId;
    public int current;
    public int size;

    @Override
    public String getApi() {
        return "address/getPageList";
    }
}
