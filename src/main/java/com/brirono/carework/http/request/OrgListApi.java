/*
 * Requests the list of organisations and has no fields.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

public class OrgListApi implements IRequestApi {
    @Override
    public String getApi() {
        return "/org/getOrgList";
    }
}
