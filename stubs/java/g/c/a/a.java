package g.c.a;

import android.content.Context;

import network.handler.b0;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Stand-in for RxHttpUtils under its obfuscated name: a_4 is the instance, b_3 the application
 * context, a(Class) createApi over Retrofit with the default URL and the shared OkHttp client.
 */
public final class a {
    public static volatile a a_4;
    public static Context b_3;

    /**
     * Builds the service against the current "rx_default_url_key" URL, so a domain switch applies
     * to the next request.
     */
    public static <T> T a(Class<T> service) {
        b0 client = g.c.a.e.a.a().a;
        if (client == null) {
            g.c.a.c.a.a();
            client = g.c.a.c.a.d != null ? g.c.a.c.a.d : new b0(g.c.a.c.a.c);
        }
        return new Retrofit.Builder()
                .baseUrl(g.c.a.j.b.a().a.get("rx_default_url_key"))
                .client(client.client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }
}
