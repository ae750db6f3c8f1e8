package g.h.b.c.a.u;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.FullScreenAd;

import g.h.b.c.a.m_2;

/**
 * Stand-in for com.google.android.gms.ads.appopen.AppOpenAd under its obfuscated name: a(l) sets
 * the FullScreenContentCallback, b(Activity) shows (see FullScreenAd: shown in
 * com.google.android.gms.ads.AdActivity, dismissed when that finishes). load() fills on the main
 * looper with an ad for the unit id.
 */
public final class a extends FullScreenAd {
    private a(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, b callback) {
        FullScreenAd.post(() -> {
            m_2 error = m_2.forUnit(adUnitId);
            if (error != null) {
                callback.a(error);
            } else {
                callback.b(new a(adUnitId));
            }
        });
    }

    public void a(g.h.b.c.a.l callback) {
        setCallback(callback);
    }

    public void b(Activity activity) {
        present(activity);
    }
}
