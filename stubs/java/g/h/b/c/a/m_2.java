package g.h.b.c.a;

/**
 * Stand-in for com.google.android.gms.ads.LoadAdError under its obfuscated name; field b is the
 * message. An empty ad unit id is the one request the stand-ins refuse (code 1, invalid request).
 */
public final class m_2 extends a {
    public m_2(int code, String message) {
        super(code, message);
    }

    /** The error a load for this unit id ends in, or null when it fills. */
    public static m_2 forUnit(String adUnitId) {
        return adUnitId == null || adUnitId.isEmpty() ? new m_2(1, "Invalid request: no ad unit id") : null;
    }
}
