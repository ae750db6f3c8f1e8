package v.b0;

import kotlin.text.StringsKt;

/**
 * Stand-in for kotlin.text.StringsKt under its obfuscated name: d(a, b, ignoreCase) is
 * equals(a, b, ignoreCase).
 */
public final class f {
    private f() {
    }

    public static boolean d(String first, String second, boolean ignoreCase) {
        return StringsKt.equals(first, second, ignoreCase);
    }
}
