/*
 * Requests a page of a patient's contacts of one type, with current and size choosing the page.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

public class PatientContactListApi implements IRequestApi {

    public int patientId;
    public int type;
    public int current;
    public int size;

    @Override
    public String getApi() {
        return "patientContact/getPageList";
    }
}
