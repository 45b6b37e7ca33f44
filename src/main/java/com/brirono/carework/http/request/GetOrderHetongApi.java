/*
 * Fetches an order's contract details from the employee endpoint, with id added to the path.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

public class GetOrderHetongApi implements IRequestApi {

    public int id;

    @Override
    public String getApi() {
        return "employee/getOrderContractInfo/"+id;
    }
}
