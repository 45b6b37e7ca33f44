/*
 * Binds a phone number to an account identified by unionid and openid, and sends the profile name,
 * head icon, gender and verification code with it.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

public class LoginBindPhoneApi  implements IRequestApi{

    public String unionid;
    public String openid;
    public String phone ;
    public String name;
    public String headIcon;
    public int gender;
    public String code;
    @Override
    public String getApi() {
        return "user/bindPhone";
    }
}
