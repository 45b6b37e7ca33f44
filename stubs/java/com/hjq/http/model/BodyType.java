// Replacement for com.hjq.http (EasyHttp): real HTTP through OkHttp, only the members carework calls.
package com.hjq.http.model;

/**
 * POST 请求体类型
 */
public enum BodyType {

    /** JSON 请求体 */
    JSON,

    /** 表单（multipart/form-data） */
    FORM
}
