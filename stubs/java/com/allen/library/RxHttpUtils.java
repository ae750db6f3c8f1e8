package com.allen.library;

import android.content.Context;

import com.allen.library.config.OkHttpConfig;
import com.allen.library.http.GlobalRxHttp;
import com.allen.library.manage.RxUrlManager;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Stand-in for RxHttpUtils: instance is the instance, context the application context,
 * createApi(Class) builds the service over Retrofit with the default URL and the shared OkHttp
 * client.
 */
public final class RxHttpUtils {
    public static volatile RxHttpUtils instance;
    public static Context context;

    /**
     * Builds the service against the current "rx_default_url_key" URL, so a domain switch applies
     * to the next request.
     */
    public static <T> T createApi(Class<T> service) {
        OkHttpClient client = GlobalRxHttp.getInstance().okHttpClient;
        if (client == null) {
            OkHttpConfig.getInstance();
            client = OkHttpConfig.okHttpClient != null ? OkHttpConfig.okHttpClient : OkHttpConfig.okHttpClientBuilder.build();
        }
        return new Retrofit.Builder()
                .baseUrl(RxUrlManager.getInstance().urlMap.get("rx_default_url_key"))
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }
}
