/*
 * Sets up the process once at startup. It records the single instance for getInstance and
 * initialises the toast and local storage helpers. It then configures the HTTP framework with an
 * OkHttp client, a server and a response handler, restores any saved login headers, and registers
 * activity stack tracking.
 */
package com.brirono.carework.common;

import android.app.Application;
import android.text.TextUtils;

import com.brirono.carework.helper.ActivityStackManager;
import com.brirono.carework.http.model.RequestHandler;
import com.brirono.carework.http.server.ReleaseServer;
import com.brirono.carework.util.SpUtil;
import com.hjq.http.EasyConfig;
import com.hjq.toast.ToastUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * desc   : 项目中的 Application
 */
public class MyApplication extends Application {

    private static MyApplication sInstance;

    public static MyApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before everything else so getInstance works for any code the later init calls reach;
        // before this point it returns null.
        sInstance = this;

        // 吐司工具类
        ToastUtils.init(this);
        // 本地存储
        SpUtil.init(this);

        // 网络请求框架初始化
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        // Must be configured before EasyConfig.getInstance() is used below. SpUtil.init above must
        // likewise run before the getString reads.
        EasyConfig.with(client)
                .setServer(new ReleaseServer())
                .setHandler(new RequestHandler())
                .into();
        // 恢复已登录用户的请求头
        String userId = SpUtil.getString("userId");
        // Headers are added only for non-empty saved values, so a start with nothing saved sends
        // neither header.
        if (!TextUtils.isEmpty(userId)) {
            EasyConfig.getInstance().addHeader("userId", userId);
        }
        String token = SpUtil.getString("token");
        if (!TextUtils.isEmpty(token)) {
            EasyConfig.getInstance().addHeader("token", token);
        }

        // Activity 栈管理
        registerActivityLifecycleCallbacks(ActivityStackManager.getInstance());
    }
}
