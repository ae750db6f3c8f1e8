package g.h.b.c.a;

/**
 * Stand-in for com.google.android.gms.ads.AdError under its obfuscated name: a code and a message.
 */
public class a {
    public final int a;
    public final String b;

    public a(int code, String message) {
        this.a = code;
        this.b = message;
    }

    @Override
    public String toString() {
        return "{ \"Code\": " + a + ", \"Message\": \"" + b + "\" }";
    }
}
