package v.w.b;

/**
 * Stand-in for kotlin.jvm.functions.Function0 under its obfuscated name: c() is invoke().
 */
public interface a<R> extends v.a<R>, kotlin.jvm.functions.Function0<R> {
    R c();

    @Override
    default R invoke() {
        return c();
    }
}
