package com.google.android.gms.ads;

/**
 * Stand-in for com.google.android.gms.ads.AdError: a code and a message.
 */
public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // Omits the SDK's Domain and Cause fields.
        return "{ \"Code\": " + code + ", \"Message\": \"" + message + "\" }";
    }
}
