package v;

/**
 * Stand-in for kotlin.Lazy under its obfuscated name; it is the real Lazy (see s.a.a.l.g_2.c0).
 */
public interface e<T> extends kotlin.Lazy<T> {
}
