package network.handler;

/**
 * Stand-in for okhttp3.Request as ResponseHandler returns it: the request to retry with.
 */
public final class Result {
    public final okhttp3.Request request;

    public Result(okhttp3.Request request) {
        this.request = request;
    }
}
