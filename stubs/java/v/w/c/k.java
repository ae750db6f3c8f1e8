package v.w.c;

/**
 * Stand-in for kotlin.jvm.internal.Lambda under its obfuscated name; it is the real Lambda.
 */
public abstract class k<R> extends kotlin.jvm.internal.Lambda<R> {
    public k(int arity) {
        super(arity);
    }
}
