package v;

/**
 * Stand-in for kotlin.LazyThreadSafetyMode under its obfuscated name; each constant stands for
 * the real one of the same name.
 */
public enum f {
    SYNCHRONIZED, PUBLICATION, NONE
}
