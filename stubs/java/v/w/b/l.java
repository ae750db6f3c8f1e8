package v.w.b;

/**
 * Stand-in for kotlin.jvm.functions.Function1 under its obfuscated name: m(p1) is invoke(p1).
 */
public interface l<P1, R> extends v.a<R>, kotlin.jvm.functions.Function1<P1, R> {
    R m(P1 p1);

    @Override
    default R invoke(P1 p1) {
        return m(p1);
    }
}
