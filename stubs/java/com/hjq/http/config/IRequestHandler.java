// Replacement for com.hjq.http (EasyHttp): real HTTP through OkHttp, only the members carework calls.
package com.hjq.http.config;

import androidx.lifecycle.LifecycleOwner;

import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * 请求结果处理：把 OkHttp 的响应变成监听器要的类型（在子线程调用）
 */
public interface IRequestHandler {

    /**
     * 请求成功（拿到了响应）：返回交给 onSucceed 的对象，抛出的异常交给 requestFail
     *
     * @param type 监听器的泛型类型（例如 HttpData<List<OrgBean>>），找不到时为 Object.class
     */
    Object requestSucceed(LifecycleOwner lifecycle, Response response, Type type) throws Exception;

    /**
     * 请求失败：返回交给 onFail 的异常（可换成提示更友好的异常）
     */
    Exception requestFail(LifecycleOwner lifecycle, Exception e);
}
