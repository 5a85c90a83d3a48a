package com.vise.xsnow.http;

import android.content.Context;

import com.vise.xsnow.http.request.PostRequest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Stand-in for the ViseHttp library's ViseHttp entry point: global settings (CONFIG) and form POST
 * requests over OkHttp. The system property "shop.server" (e.g. http://127.0.0.1:PORT), when set,
 * sends every request to that address with the request's own path and query.
 */
public class ViseHttp {

    private static final Config CONFIG = new Config();

    public static void init(Context context) {
        // Nothing here needs the context: the client is built from CONFIG on first use.
    }

    public static Config CONFIG() {
        return CONFIG;
    }

    public static PostRequest POST(String url) {
        return new PostRequest(url);
    }

    public static void cancelAll() {
        CONFIG.client().dispatcher().cancelAll();
    }

    public static class Config {
        private final Dispatcher dispatcher = new Dispatcher();
        private final CookieJar cookieJar = new MemoryCookieJar();
        private final List<Interceptor> interceptors = new ArrayList<>();
        private Map<String, String> globalHeaders = new LinkedHashMap<>();
        private String baseUrl;
        private int connectTimeout = 10;
        private int retryCount;
        private boolean cookie;
        private OkHttpClient client;

        public synchronized Config baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public synchronized Config connectTimeout(int seconds) {
            connectTimeout = seconds;
            client = null;
            return this;
        }

        public synchronized Config setCookie(boolean cookie) {
            this.cookie = cookie;
            client = null;
            return this;
        }

        public synchronized Config globalHeaders(Map<String, String> headers) {
            globalHeaders = headers;
            return this;
        }

        public synchronized Map<String, String> getGlobalHeaders() {
            return globalHeaders;
        }

        public synchronized Config retryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public synchronized Config interceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            client = null;
            return this;
        }

        public synchronized String getBaseUrl() {
            return baseUrl;
        }

        public synchronized int getRetryCount() {
            return retryCount;
        }

        public synchronized OkHttpClient client() {
            if (client == null) {
                OkHttpClient.Builder builder = new OkHttpClient.Builder()
                        .dispatcher(dispatcher)
                        .connectTimeout(connectTimeout, TimeUnit.SECONDS);
                if (cookie) {
                    builder.cookieJar(cookieJar);
                }
                for (Interceptor interceptor : interceptors) {
                    builder.addInterceptor(interceptor);
                }
                client = builder.build();
            }
            return client;
        }
    }

    private static class MemoryCookieJar implements CookieJar {
        private final List<Cookie> cookies = new ArrayList<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
            for (Cookie c : list) {
                cookies.removeIf(o -> o.name().equals(c.name()) && o.domain().equals(c.domain())
                        && o.path().equals(c.path()));
                cookies.add(c);
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            long now = System.currentTimeMillis();
            cookies.removeIf(c -> c.expiresAt() < now);
            List<Cookie> result = new ArrayList<>();
            for (Cookie c : cookies) {
                if (c.matches(url)) {
                    result.add(c);
                }
            }
            return result;
        }
    }
}
