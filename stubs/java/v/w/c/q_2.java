package v.w.c;

/**
 * Stand-in for kotlin.jvm.internal.Ref.IntRef under its obfuscated name: o is element.
 */
public final class q_2 {
    public int o;
}
