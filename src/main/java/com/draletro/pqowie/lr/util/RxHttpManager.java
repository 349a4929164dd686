package com.draletro.pqowie.lr.util;

import android.app.Application;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import rxhttp.RxHttpPlugins;

/**
 * Sets up RxHttp: the OkHttpClient (10 s timeouts) and the server's base URL. The base URL is
 * the system property "app.server" when set (e.g. http://127.0.0.1:8080/), else the default server.
 */
public class RxHttpManager {
    private static final String DEFAULT_BASE_URL = "http://203.0.113.10/";

    public static void init(Application context) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        RxHttpPlugins.init(client);
        RxHttpPlugins.setBaseUrl(getBaseUrl());
    }

    public static String getBaseUrl() {
        return System.getProperty("app.server", DEFAULT_BASE_URL);
    }
}
