package g.i.a;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for LoggingInterceptor (com.ihsanbal.logging.LoggingInterceptor) under its obfuscated
 * name: an OkHttp interceptor that logs each call through android.util.Log at the builder's
 * level; with no level set it logs nothing.
 */
public class d implements Interceptor {
    private final b level;
    private final int priority;
    private final String requestTag;
    private final String responseTag;

    d(a builder) {
        level = builder.level;
        priority = builder.c;
        requestTag = builder.d;
        responseTag = builder.e;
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
     * Stand-in for LoggingInterceptor.Builder: c(level) sets the level; fields c (log priority,
     * android.util.Log's), d and e (request and response tags); a() builds.
     */
    public static class a {
        private b level;
        public int c = Log.INFO;
        public String d = "LoggingInterceptor";
        public String e = "LoggingInterceptor";

        public a c(b level) {
            this.level = level;
            return this;
        }

        public d a() {
            return new d(this);
        }
    }
}
