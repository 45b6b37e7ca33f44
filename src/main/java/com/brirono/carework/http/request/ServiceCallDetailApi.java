/*
 * Fetches one service call by adding its numeric id to the path.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

public class ServiceCallDetailApi implements IRequestApi {

    public int id;

    @Override
    public String getApi() {
        return "serviceCall/detail/"+id;
    }
}
