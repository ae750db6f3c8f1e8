package com.allen.library.exception;

import retrofit2.HttpException;

/**
 * Stand-in for RxHttpUtils' ApiException: code is the HTTP status, or -1 when no answer came; msg
 * the message.
 */
public class ApiException extends Exception {
    public final int code;
    public final String msg;

    public ApiException(Throwable cause, int code, String message) {
        super(message, cause);
        this.code = code;
        this.msg = message;
    }

    public static ApiException handleException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof HttpException) {
            return new ApiException(e, ((HttpException) e).code(), ((HttpException) e).message());
        }
        return new ApiException(e, -1, String.valueOf(e));
    }
}
