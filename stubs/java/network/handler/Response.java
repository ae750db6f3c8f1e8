package network.handler;

/**
 * Stand-in for okhttp3.Response under the name ResponseHandler uses.
 */
public final class Response {
    public final okhttp3.Response response;

    public Response(okhttp3.Response response) {
        this.response = response;
    }
}
