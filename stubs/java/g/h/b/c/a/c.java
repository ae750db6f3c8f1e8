package g.h.b.c.a;

/**
 * Stand-in for com.google.android.gms.ads.AdListener under its obfuscated name: the events of a
 * banner or native ad. Each method is open and does nothing until overridden.
 */
public abstract class c {
    /** onAdClosed: the user came back from a clicked ad. */
    public void b() {
    }

    /** onAdFailedToLoad. */
    public void c(m_2 error) {
    }

    /** onAdImpression. */
    public void d() {
    }

    /** onAdLoaded. */
    public void e() {
    }

    /** onAdOpened: a click opened the ad's landing page. */
    public void g() {
    }

    /** onAdClicked. */
    public void J() {
    }
}
