package network.handler;

public interface ResponseHandler {

    /**
     * Shared default instance whose intercept always returns null.
     */
    ResponseHandler DEFAULT = new NullResponseHandler();

    Result intercept(Request request, Response response);
}
