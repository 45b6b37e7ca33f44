// Replacement for com.hjq.http (EasyHttp): real HTTP through OkHttp, only the members carework calls.
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.listener.OnHttpListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求的公共部分：拼地址、读参数、加请求头、异步执行、回调切到主线程
 */
@SuppressWarnings("unchecked")
public abstract class BaseRequest<T extends BaseRequest<?>> {

    /** 日期统一用这个格式传输 */
    static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    static final Gson GSON = new GsonBuilder().setDateFormat(DATE_FORMAT).create();

    private final LifecycleOwner mLifecycle;
    private IRequestApi mApi;
    private IRequestServer mServer;

    BaseRequest(LifecycleOwner lifecycle) {
        mLifecycle = lifecycle;
    }

    public T api(IRequestApi api) {
        mApi = api;
        return (T) this;
    }

    /** 只对这一次请求换服务器（默认用 EasyConfig 的） */
    public T server(IRequestServer server) {
        mServer = server;
        return (T) this;
    }

    /** 按服务器类型和参数生成请求（地址已拼好） */
    protected abstract Request.Builder createRequest(HttpUrl url, IRequestServer server, Map<String, Object> params);

    /** 异步执行请求 */
    public void request(OnHttpListener<?> listener) {
        final OnHttpListener<Object> callback = (OnHttpListener<Object>) listener;
        EasyConfig config = EasyConfig.getInstance();
        final IRequestHandler handler = config.getHandler();
        final Type type = getListenerType(listener);
        final Call call;
        try {
            IRequestServer server = mServer != null ? mServer : config.getServer();
            String address = server.getHost() + server.getPath() + mApi.getApi();
            HttpUrl url = HttpUrl.parse(address);
            if (url == null) {
                throw new IllegalArgumentException("请求地址无效：" + address);
            }
            Request.Builder builder = createRequest(url, server, getParams(mApi));
            for (Map.Entry<String, String> header : config.getHeaders().entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            call = config.getClient().newCall(builder.build());
        } catch (Exception e) {
            // 请求都没能发出（地址、参数有误）
            final Exception error = handler.requestFail(mLifecycle, e);
            post(() -> {
                callback.onStart(null);
                callback.onFail(error);
                callback.onEnd(null);
            });
            return;
        }

        post(() -> callback.onStart(call));
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call c, IOException e) {
                fail(e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                Object result;
                try {
                    result = handler.requestSucceed(mLifecycle, response, type);
                } catch (Exception e) {
                    fail(e);
                    return;
                } finally {
                    response.close();
                }
                post(() -> {
                    callback.onSucceed(result);
                    callback.onEnd(call);
                });
            }

            private void fail(Exception e) {
                final Exception error = handler.requestFail(mLifecycle, e);
                post(() -> {
                    callback.onFail(error);
                    callback.onEnd(call);
                });
            }
        });
    }

    /** 切到主线程；界面已销毁就不再回调 */
    private void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // A destroyed owner only causes the callback to be dropped, and the OkHttp call keeps
            // running, whereas EasyHttp cancels the requests bound to a lifecycle when that
            // lifecycle is destroyed.
            if (mLifecycle != null
                    && mLifecycle.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                return;
            }
            runnable.run();
        });
    }

    /** 请求参数：对象声明的所有实例字段（含私有），跳过 static / transient / 合成字段和 null 值 */
    private static Map<String, Object> getParams(IRequestApi api) throws IllegalAccessException {
        Map<String, Object> params = new LinkedHashMap<>();
        for (Class<?> clazz = api.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Fields are sent under their Java names with no annotation checks, unlike
                // EasyHttp, which skips fields marked @HttpIgnore and renames fields marked
                // @HttpRename.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || params.containsKey(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(api);
                if (value != null) {
                    params.put(field.getName(), value);
                }
            }
        }
        return params;
    }

    /** 查询串和表单里的文字值 */
    static String toText(Object value) {
        if (value instanceof Date) {
            return new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format((Date) value);
        }
        return String.valueOf(value);
    }

    /**
     * 监听器的泛型类型：沿着监听器的类往上找 OnHttpListener<X> 的 X，
     * 途中遇到的类型变量（例如 HttpCallback<HttpData<Y>> 里的 T）按父类的实参代入；找不到时为 Object.class
     */
    private static Type getListenerType(Object listener) {
        Map<TypeVariable<?>, Type> bindings = new HashMap<>();
        for (Class<?> clazz = listener.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Type type : clazz.getGenericInterfaces()) {
                if (type instanceof ParameterizedType
                        && ((ParameterizedType) type).getRawType() == OnHttpListener.class) {
                    Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
                    while (argument instanceof TypeVariable && bindings.containsKey(argument)) {
                        argument = bindings.get(argument);
                    }
                    return argument instanceof TypeVariable ? Object.class : argument;
                }
            }
            Type superType = clazz.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Class<?> raw = (Class<?>) ((ParameterizedType) superType).getRawType();
                Type[] arguments = ((ParameterizedType) superType).getActualTypeArguments();
                TypeVariable<?>[] variables = raw.getTypeParameters();
                for (int i = 0; i < variables.length; i++) {
                    Type argument = arguments[i];
                    bindings.put(variables[i], bindings.containsKey(argument) ? bindings.get(argument) : argument);
                }
            }
        }
        return Object.class;
    }
}
