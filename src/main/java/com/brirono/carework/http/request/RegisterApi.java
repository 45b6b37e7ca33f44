/*
 * Request descriptor for the user/register endpoint, holding the phone number and SMS code through
 * chained setters that return this.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

public class RegisterApi implements IRequestApi {

    private String phone;//手机号
    private String code;//短信验证码

    public RegisterApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public RegisterApi setCode(String code) {
        this.code = code;
        return this;
    }

    @Override
    public String getApi() {
        return "user/register";
    }
}
