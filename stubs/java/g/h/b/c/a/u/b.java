package g.h.b.c.a.u;

import g.h.b.c.a.m_2;

/**
 * Stand-in for com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback (named after the
 * interstitial one, g.h.b.c.a.z.b): a(error) failed, b(ad) loaded.
 */
public abstract class b {
    public void a(m_2 error) {
    }

    public void b(a appOpenAd) {
    }
}
