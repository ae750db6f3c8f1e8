package com.ihsanbal.logging;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for LoggingInterceptor (com.ihsanbal.logging.LoggingInterceptor): an OkHttp
 * interceptor that logs each call through android.util.Log at the builder's level; with no level
 * set it logs nothing.
 */
public class LoggingInterceptor implements Interceptor {
    private final Level level;
    private final int priority;
    private final String requestTag;
    private final String responseTag;

    LoggingInterceptor(Builder builder) {
        level = builder.level;
        priority = builder.type;
        requestTag = builder.requestTag;
        responseTag = builder.responseTag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == null) {
            return chain.proceed(request);
        }
        Log.println(priority, requestTag, request.method() + " " + request.url());
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        long millis = (System.nanoTime() - start) / 1_000_000;
        Log.println(priority, responseTag, response.code() + " " + response.message() + " " + request.url()
                + " (" + millis + " ms)");
        return response;
    }

    /**
     * Stand-in for LoggingInterceptor.Builder: setLevel(level) sets the level; fields type (log
     * priority, android.util.Log's), requestTag and responseTag; build() builds.
     */
    public static class Builder {
        private Level level;
        public int type = Log.INFO;
        public String requestTag = "LoggingInterceptor";
        public String responseTag = "LoggingInterceptor";

        public Builder setLevel(Level level) {
            this.level = level;
            return this;
        }

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }
}
