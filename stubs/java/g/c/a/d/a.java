package g.c.a.d;

import retrofit2.HttpException;

/**
 * Stand-in for RxHttpUtils' ApiException under its obfuscated name: o is the code (the HTTP
 * status, or -1 when no answer came), p the message.
 */
public class a extends Exception {
    public final int o;
    public final String p;

    public a(Throwable cause, int code, String message) {
        super(message, cause);
        this.o = code;
        this.p = message;
    }

    public static a a(Throwable e) {
        if (e instanceof a) {
            return (a) e;
        }
        if (e instanceof HttpException) {
            return new a(e, ((HttpException) e).code(), ((HttpException) e).message());
        }
        return new a(e, -1, String.valueOf(e));
    }
}
