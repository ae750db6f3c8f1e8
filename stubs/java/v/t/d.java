package v.t;

/**
 * Stand-in for kotlin.coroutines.Continuation under its obfuscated name; it is the real
 * Continuation.
 */
public interface d<T> extends kotlin.coroutines.Continuation<T> {
}
