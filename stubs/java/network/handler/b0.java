package network.handler;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Stand-in for okhttp3.OkHttpClient under the obfuscated name the files use; it wraps the real
 * client built from the builder.
 */
public final class b0 {
    public final OkHttpClient client;

    public b0(a builder) {
        this.client = builder.builder.retryOnConnectionFailure(builder.f).build();
    }

    /**
     * newCall(request).
     */
    public w.f a(d0 request) {
        return new w.m0.f.e(client.newCall(request.request));
    }

    /**
     * Stand-in for okhttp3.OkHttpClient.Builder: b, d and f set the connect, read and write
     * timeouts; the field f is retryOnConnectionFailure.
     */
    public static final class a {
        public final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        public boolean f = true;

        public a b(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        public a d(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        public a f(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }
    }
}
