/*
 * Sends the installed version code, the platform and the app type to the version check endpoint.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

public class CheckAppVersionApi implements IRequestApi {

    //版本号
    public int versionCode;
    //平台
    public String platform;
    //表示 android是1 苹果是2
    public int appType;

    @Override
    public String getApi() {
        return "appVersion/checkVersion";
    }
}
