package v.q;

import java.util.List;

import kotlin.collections.ArraysKt;

/**
 * Stand-in for kotlin.collections.ArraysKt under its obfuscated name: i(array) is asList(array).
 */
public final class f {
    private f() {
    }

    public static <T> List<T> i(T[] array) {
        return ArraysKt.asList(array);
    }
}
