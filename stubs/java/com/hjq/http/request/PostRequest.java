// Replacement for com.hjq.http (EasyHttp): real HTTP through OkHttp, only the members carework calls.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.JsonObject;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.model.BodyType;

import java.io.File;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST 请求：JSON 请求体；有 File 字段或服务器类型为 FORM 时用 multipart/form-data
 */
public final class PostRequest extends BaseRequest<PostRequest> {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public PostRequest(LifecycleOwner lifecycle) {
        super(lifecycle);
    }

    @Override
    protected Request.Builder createRequest(HttpUrl url, IRequestServer server, Map<String, Object> params) {
        boolean multipart = server.getType() == BodyType.FORM;
        for (Object value : params.values()) {
            if (value instanceof File) {
                multipart = true;
            }
        }
        RequestBody body;
        if (multipart) {
            body = createMultipartBody(params);
        } else {
            JsonObject json = new JsonObject();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                json.add(entry.getKey(), GSON.toJsonTree(entry.getValue()));
            }
            body = RequestBody.create(JSON, GSON.toJson(json));
        }
        return new Request.Builder().url(url).post(body);
    }

    private static RequestBody createMultipartBody(Map<String, Object> params) {
        if (params.isEmpty()) {
            // multipart 至少要一段，没有参数时发空表单
            return new FormBody.Builder().build();
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof File) {
                File file = (File) value;
                String type = URLConnection.guessContentTypeFromName(file.getName());
                MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(mediaType, file));
            } else {
                builder.addFormDataPart(entry.getKey(), toText(value));
            }
        }
        return builder.build();
    }
}
