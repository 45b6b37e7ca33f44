/*
 * Asks for a verification code for a phone number, which must be set through the chaining setPhone
 * before the request is sent.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

public class GetCodeApi implements IRequestApi {

    public GetCodeApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    private String phone;

    @Override
    public String getApi() {
        return "user/getVerificationCode";
    }
}
