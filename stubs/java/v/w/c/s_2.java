package v.w.c;

/**
 * Stand-in for kotlin.jvm.internal.Ref.ObjectRef under its obfuscated name: o is element.
 */
public final class s_2<T> {
    public T o;
}
