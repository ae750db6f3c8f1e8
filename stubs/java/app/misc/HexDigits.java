package app.misc;

/**
 * The lower-case hex digits of commons-codec's Hex (org.apache.commons.codec.binary.Hex), which
 * AppPrefs reads: they are private in the real class, so they are written out here.
 */
public final class HexDigits {
    public static final char[] LOWER = "0123456789abcdef".toCharArray();

    private HexDigits() {
    }
}
