package v;

/**
 * Stand-in for kotlin.Function under its obfuscated name; it hands on to the real Kotlin type.
 */
public interface a<R> extends kotlin.Function<R> {
}
