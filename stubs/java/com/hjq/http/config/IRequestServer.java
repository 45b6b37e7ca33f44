// Replacement for com.hjq.http (EasyHttp): real HTTP through OkHttp, only the members carework calls.
package com.hjq.http.config;

import com.hjq.http.model.BodyType;

/**
 * 服务器配置：请求地址 = getHost() + getPath() + IRequestApi.getApi()
 */
public interface IRequestServer {

    /** POST 请求体的类型 */
    BodyType getType();

    String getHost();

    String getPath();
}
