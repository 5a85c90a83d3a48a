package com.vise.xsnow.http.request;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for the ViseHttp library's PostRequest: a form POST (params and form fields all go in
 * the url-encoded body). The answer is parsed with fastjson into the callback's type argument and
 * handed to the callback on the main thread; network errors, non-2xx answers and bodies that do
 * not parse go to onFail.
 */
public class PostRequest {

    private static final int ERR_NETWORK = -1;
    private static final int ERR_PARSE = -2;

    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public PostRequest addParams(Map<String, String> map) {
        if (map != null) {
            params.putAll(map);
        }
        return this;
    }

    public PostRequest addForm(String key, String value) {
        return addParam(key, value);
    }

    public <T> void request(ACallback<T> callback) {
        ViseHttp.Config config = ViseHttp.CONFIG();
        HttpUrl target = target(config.getBaseUrl());
        if (target == null) {
            fail(callback, ERR_NETWORK, "Bad URL: " + url);
            return;
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                form.add(e.getKey(), e.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(target).post(form.build());
        Map<String, String> headers = config.getGlobalHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    builder.header(e.getKey(), e.getValue());
                }
            }
        }
        Type type = dataType(callback);
        int retries = config.getRetryCount();
        config.client().newCall(builder.build()).enqueue(new Callback() {
            private int attempts;

            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                if (attempts++ < retries) {
                    call.clone().enqueue(this);
                    return;
                }
                fail(callback, ERR_NETWORK, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        fail(callback, response.code(), "HTTP " + response.code() + " " + response.message());
                        return;
                    }
                    String text = body == null ? "" : body.string();
                    Object data = type == String.class ? text : JSON.parseObject(text, type);
                    if (data == null) {
                        fail(callback, ERR_PARSE, "Empty response");
                        return;
                    }
                    success(callback, data);
                } catch (IOException e) {
                    fail(callback, ERR_NETWORK, String.valueOf(e.getMessage()));
                } catch (RuntimeException e) {
                    fail(callback, ERR_PARSE, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    // Absolute URLs are kept, others resolved against the base URL; shop.server replaces the host.
    private HttpUrl target(String baseUrl) {
        HttpUrl target = HttpUrl.parse(url);
        if (target == null && baseUrl != null) {
            HttpUrl base = HttpUrl.parse(baseUrl);
            target = base == null ? null : base.resolve(url);
        }
        String server = System.getProperty("shop.server");
        HttpUrl redirect = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        if (target != null && redirect != null) {
            target = target.newBuilder().scheme(redirect.scheme()).host(redirect.host())
                    .port(redirect.port()).build();
        }
        return target;
    }

    private static Type dataType(ACallback<?> callback) {
        Class<?> cls = callback.getClass();
        while (cls != null && cls != ACallback.class) {
            Type sup = cls.getGenericSuperclass();
            if (sup instanceof ParameterizedType
                    && ((ParameterizedType) sup).getRawType() == ACallback.class) {
                return ((ParameterizedType) sup).getActualTypeArguments()[0];
            }
            cls = cls.getSuperclass();
        }
        return String.class;
    }

    @SuppressWarnings("unchecked")
    private static <T> void success(ACallback<T> callback, Object data) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess((T) data));
    }

    private static void fail(ACallback<?> callback, int code, String msg) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFail(code, msg));
    }
}
