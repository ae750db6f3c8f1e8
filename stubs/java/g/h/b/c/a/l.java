package g.h.b.c.a;

/**
 * Stand-in for com.google.android.gms.ads.FullScreenContentCallback under its obfuscated name.
 * Each method is open and does nothing until overridden.
 */
public abstract class l {
    /** onAdDismissedFullScreenContent. */
    public void a() {
    }

    /** onAdFailedToShowFullScreenContent. */
    public void b(a error) {
    }

    /** onAdShowedFullScreenContent. */
    public void c() {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }
}
