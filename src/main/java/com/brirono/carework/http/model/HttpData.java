/*
 * Generic envelope that Gson fills from each reply; callers test isSuccess, which accepts only
 * code 200, before reading data or msg.
 */
package com.brirono.carework.http.model;

/**
 * desc：统一接口数据结构 {"code":200,"msg":"...","data":...}
 */
public class HttpData<T> {

    /** 返回码，200 为成功 */
    private int code;
    /** 提示语 */
    private String msg;
    /** 数据 */
    private T data;

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * 是否请求成功
     */
    public boolean isSuccess() {
        return code == 200;
    }
}
