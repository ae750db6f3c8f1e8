package com.allen.library.http;

import okhttp3.OkHttpClient;

/**
 * Stand-in for RxHttpUtils' global settings (GlobalRxHttp): okHttpClient is the OkHttp client that
 * services are built on.
 */
public final class GlobalRxHttp {
    private static GlobalRxHttp instance;
    public OkHttpClient okHttpClient;

    public static synchronized GlobalRxHttp getInstance() {
        if (instance == null) {
            instance = new GlobalRxHttp();
        }
        return instance;
    }
}
