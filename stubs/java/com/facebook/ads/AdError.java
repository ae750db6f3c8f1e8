package com.facebook.ads;

/**
 * Stand-in for com.facebook.ads.AdError (Audience Network): a load error with code and message.
 */
public class AdError {
    /** The stand-in's only failure: a request without a placement id, for which no ad can be built. */
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "AdError{" + errorCode + ", " + errorMessage + "}";
    }
}
