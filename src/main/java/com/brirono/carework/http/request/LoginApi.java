/*
 * Request descriptor for the user/login endpoint; the setters return this, so phone and code can
 * be chained while building the request.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 手机号 + 验证码登录
 */
public class LoginApi implements IRequestApi {

    public LoginApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public LoginApi setCode(String code) {
        this.code = code;
        return this;
    }

    private String phone;
    private String code;

    @Override
    public String getApi() {
        return "user/login";
    }
}
