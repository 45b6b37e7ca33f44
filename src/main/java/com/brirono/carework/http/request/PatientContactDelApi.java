/*
 * Deletes a patient contact by adding its numeric id to the path.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

public class PatientContactDelApi implements IRequestApi {
    public int id;

    @Override
    public String getApi() {
        return "patientContact/delete/"+id;
    }
}
