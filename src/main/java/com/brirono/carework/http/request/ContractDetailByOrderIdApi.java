/*
 * Fetches the contract linked to an order, with orderId added to the path.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

public class ContractDetailByOrderIdApi implements IRequestApi {

    public int orderId;


    @Override
    public String getApi() {
        return "tontract/getContractInfoByOrderId/"+orderId;
    }
}
