package network.handler;

/**
 * Stand-in for okhttp3.Route under the name ResponseHandler uses: the route of a request.
 */
public final class Request {
    public final okhttp3.Route route;

    public Request(okhttp3.Route route) {
        this.route = route;
    }
}
