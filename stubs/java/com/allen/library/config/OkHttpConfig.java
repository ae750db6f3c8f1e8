package com.allen.library.config;

import okhttp3.OkHttpClient;

/**
 * Stand-in for RxHttpUtils' OkHttpConfig: defaultCachePath is the cache path,
 * okHttpClientBuilder the shared client builder, okHttpClient the client built from it.
 */
public final class OkHttpConfig {
    private static OkHttpConfig instance;
    public static String defaultCachePath;
    public static OkHttpClient.Builder okHttpClientBuilder;
    public static OkHttpClient okHttpClient;

    /**
     * Makes the instance and the builder on first use.
     */
    public static synchronized OkHttpConfig getInstance() {
        if (instance == null) {
            instance = new OkHttpConfig();
            okHttpClientBuilder = new OkHttpClient.Builder();
        }
        return instance;
    }
}
