/*
 * Deletes an address by adding its numeric id to the end of the path.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

public class AddressDelApi implements IRequestApi {
    @Override
    public String getApi() {
        return "address/delete/"+id;
    }

    public int id;
}
