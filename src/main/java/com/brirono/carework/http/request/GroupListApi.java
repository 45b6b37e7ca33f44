/*
 * Lists the groups of an organisation by adding orgId to the path.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

public class GroupListApi implements IRequestApi {

    public int orgId;
    @Override
    public String getApi() {
        return "/org/getGroupListByOrgId/"+orgId;
    }
}
