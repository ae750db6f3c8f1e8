package network;

import com.allen.library.RxHttpUtils;

/**
 * The app's one Retrofit service factory. Each call builds the service on the base URL in force at
 * that moment, so a domain switch after a failover applies to the next request.
 */
public final class ServiceFactory {
    private ServiceFactory() {
    }

    public static <T> T create(Class<T> service) {
        return RxHttpUtils.createApi(service);
    }
}
