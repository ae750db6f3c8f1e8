package network.handler;

/**
 * Handler that never produces a result.
 */
public final class NullResponseHandler implements ResponseHandler {

    /**
     * Always returns null, whatever the request or response.
     */
    @Override
    public Result intercept(Request request, Response response) {
        return null;
    }
}
