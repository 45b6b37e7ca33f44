/*
 * Turns each OkHttp response into the object type the caller asked for, or into an Exception with
 * a readable message. It also maps network failures to similar messages. The body is read once
 * into a string, and that string is reused for both error and success parsing.
 */
package com.brirono.carework.http.model;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.hjq.http.config.IRequestHandler;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * desc：请求处理，把服务器返回的 JSON 解析成 HttpData
 */
public final class RequestHandler implements IRequestHandler {

    /** 日期字段统一用 yyyy-MM-dd HH:mm:ss */
    private final Gson mGson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd HH:mm:ss")
            .create();

    @Override
    public Object requestSucceed(LifecycleOwner lifecycle, Response response, Type type) throws Exception {
        ResponseBody body = response.body();
        String text = body != null ? body.string() : "";

        if (!response.isSuccessful()) {
            // HTTP 出错：优先用服务器给的提示语
            String msg = null;
            try {
                HttpData<?> data = mGson.fromJson(text, HttpData.class);
                msg = data != null ? data.getMsg() : null;
            } catch (JsonSyntaxException ignored) {
                // 不是 JSON，用默认提示
            }
            if (msg == null || "".equals(msg)) {
                // Used when the body is not JSON or carries no msg. For example, a 502 reply gives
                // this text with 502 inside the brackets.
                msg = "服务器响应异常（" + response.code() + "），请稍后再试";
            }
            throw new Exception(msg);
        }

        // A blank successful body is reported as an error instead of being handed to Gson.
        if (text.trim().isEmpty()) {
            throw new Exception("服务器没有返回数据");
        }

        try {
            return mGson.fromJson(text, type);
        } catch (JsonSyntaxException e) {
            throw new Exception("数据解析异常，请稍后再试", e);
        }
    }

    @Override
    public Exception requestFail(LifecycleOwner lifecycle, Exception e) {
        // 网络异常换成看得懂的提示
        if (e instanceof SocketTimeoutException) {
            return new Exception("服务器请求超时，请稍后再试", e);
        }
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return new Exception("网络连接失败，请检查网络", e);
        }
        // This catch-all must stay after the checks above, because timeouts, unknown hosts and
        // refused connections are all IOException subclasses. Anything that is not an IOException
        // is returned unchanged.
        if (e instanceof IOException) {
            return new Exception("网络请求失败，请稍后再试", e);
        }
        return e;
    }
}
