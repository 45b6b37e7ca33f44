/*
 * Fetches one contract by adding the numeric contractId to the path, so an unset id is sent as 0.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

public class ContractDetailApi implements IRequestApi {

    public int contractId;

    @Override
    public String getApi() {
        return "tontract/info/"+contractId;
    }
}
