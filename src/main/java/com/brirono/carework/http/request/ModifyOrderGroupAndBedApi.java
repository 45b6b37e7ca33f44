/*
 * Moves the order given by id to a new organisation, group and bed, sending each one as an id
 * together with its name or number.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

public class ModifyOrderGroupAndBedApi  implements IRequestApi {

    @Override
    public String getApi() {
        return "order/modifyGroupAndBed";
    }
    public Integer orgId;
    public String orgName;

    public Integer groupId;
    public String groupFullname;

    public Integer bedId;
    public String bedNo;

    public int id;
}
