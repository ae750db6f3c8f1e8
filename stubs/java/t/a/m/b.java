package t.a.m;

/**
 * Stand-in for io.reactivex.functions.Consumer under its obfuscated name: a(value) is accept.
 */
public interface b<T> {
    void a(T value) throws Exception;
}
