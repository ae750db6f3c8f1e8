package v.w.c;

/**
 * Stand-in for kotlin.jvm.internal.DefaultConstructorMarker under its obfuscated name: the type
 * of the always-null last argument of a constructor that takes a default mask.
 */
public final class f {
    private f() {
    }
}
