/*
 * Lists the beds of one group by adding groupId to the path, so groupId must be set first.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

public class BedListApi implements IRequestApi {

    public String groupId;
    @Override
    public String getApi() {
        return "/org/getBedListByGroupId/"+groupId;
    }
}
