package network.handler;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Handler that never produces a result.
 */
public final class NullResponseHandler implements ResponseHandler {

    /**
     * Always returns null, whatever the route or response.
     */
    @Override
    public Request intercept(Route route, Response response) {
        return null;
    }
}
