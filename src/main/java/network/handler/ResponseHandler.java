/*
 * Interface for a callback that receives an OkHttp route and response and may return a request.
 */
package network.handler;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public interface ResponseHandler {

    /**
     * Shared fallback implementation whose intercept always returns null.
     */
    ResponseHandler DEFAULT = new NullResponseHandler();

    Request intercept(Route route, Response response);
}
