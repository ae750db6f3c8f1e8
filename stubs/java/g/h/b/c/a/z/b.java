package g.h.b.c.a.z;

import g.h.b.c.a.m_2;

/**
 * Stand-in for com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback under its
 * obfuscated name: a(error) failed, b(ad) loaded.
 */
public abstract class b {
    public void a(m_2 error) {
    }

    public void b(a interstitialAd) {
    }
}
