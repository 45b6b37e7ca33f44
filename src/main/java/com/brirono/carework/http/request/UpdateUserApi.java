/*
 * Sends edited profile fields for the user, namely name, birth date, head icon and gender, all
 * held as strings.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

public class UpdateUserApi implements IRequestApi {

    public String name;
    public String birthDate;
    public String headIcon;
    public String gender;
    @Override
    public String getApi() {
        return "user/modifyUserInfo";
    }
}
