/*
 * Sends unionid to the getWechatUnionId endpoint.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

public class WeChatUnionIdApi implements IRequestApi {
    public String unionid;
    @Override
    public String getApi() {
        return "user/getWechatUnionId";
    }
}
