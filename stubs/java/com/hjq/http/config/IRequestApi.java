// Replacement for com.hjq.http (EasyHttp): real HTTP through OkHttp, only the members carework calls.
package com.hjq.http.config;

/**
 * 请求接口：getApi() 接在 host + path 之后；对象的字段就是请求参数
 */
public interface IRequestApi {

    String getApi();
}
