// Replacement for com.hjq.http (EasyHttp): real HTTP through OkHttp, only the members carework calls.
package com.hjq.http.listener;

import okhttp3.Call;

/**
 * 请求回调，全部在主线程调用：onStart → onSucceed / onFail → onEnd
 */
public interface OnHttpListener<T> {

    /** 请求开始 */
    default void onStart(Call call) {}

    /** 请求成功 */
    void onSucceed(T result);

    /** 请求出错 */
    void onFail(Exception e);

    /** 请求结束 */
    default void onEnd(Call call) {}
}
