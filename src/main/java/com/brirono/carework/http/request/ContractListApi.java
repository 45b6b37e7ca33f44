/*
 * Requests a page of contracts filtered by searchKey, with current and size choosing the page.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

public class ContractListApi implements IRequestApi {

    public String searchKey;
    public int current;
    public int size;

    @Override
    public String getApi() {
        return "tontract/getPageList";
    }
}
