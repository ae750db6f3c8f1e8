package v.w.c;

/**
 * Stand-in for kotlin.jvm.internal.Ref.BooleanRef under its obfuscated name: o is element.
 */
public final class p {
    public boolean o;
}
