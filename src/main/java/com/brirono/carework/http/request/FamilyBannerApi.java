/*
 * Has no fields and only supplies the fixed path for the banner.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

//家政首页banner api
public class FamilyBannerApi implements IRequestApi {
    @Override
    public String getApi() {
        return "article/getFamilyServiceBanner";
    }
}
