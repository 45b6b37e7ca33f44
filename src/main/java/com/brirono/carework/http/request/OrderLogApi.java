/*
 * Adds a mission log entry for one task of an order, sending orderId, idTask and careteTime.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

public class OrderLogApi implements IRequestApi {
    public int orderId;
    public int idTask;
    public String careteTime;

    @Override
    public String getApi() {
        return "order/addMissionLog";
    }
}
