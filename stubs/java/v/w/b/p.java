package v.w.b;

/**
 * Stand-in for kotlin.jvm.functions.Function2 under its obfuscated name: k(p1, p2) is
 * invoke(p1, p2). Callers use it raw beside SuspendLambda (a Function of Object), so it takes
 * Object throughout.
 */
public interface p extends v.a<Object>, kotlin.jvm.functions.Function2<Object, Object, Object> {
    Object k(Object p1, Object p2);

    @Override
    default Object invoke(Object p1, Object p2) {
        return k(p1, p2);
    }
}
