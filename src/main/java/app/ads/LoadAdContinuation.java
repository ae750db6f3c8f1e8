package app.ads;

import android.content.Context;

import app.ads.config.AdConfig;
import app.ads.core.AdLoadListener;
import ad.data.AdPosition;

import s.a.a.l.g_2;

import v.o;
import v.t.j.a.h;
import v.w.b.p;
import v.w.c.j;

@v.t.j.a.e(c = "ralvidor.connect.freevpn.key.ad.AdLoader$loadAd$8", f = "AdLoader.kt", l = {}, m = "invokeSuspend")
public final class LoadAdContinuation extends h implements p {
    public final AdLoadListener $loadListener;
    public final Context $context;
    public final AdPosition $mediaUnitId;
    public final AdConfig $mAdConfig;

    public LoadAdContinuation(AdLoadListener adLoadListener, Context context, AdPosition adPosition, AdConfig adConfig, v.t.d dVar) {
        super(2, dVar);
        this.$loadListener = adLoadListener;
        this.$context = context;
        this.$mediaUnitId = adPosition;
        this.$mAdConfig = adConfig;
    }

    @Override
    public final v.t.d<o> a(Object obj, v.t.d<?> dVar) {
        j.e(dVar, "completion");
        return (v.t.d<o>) (v.t.d) new LoadAdContinuation(this.$loadListener, this.$context, this.$mediaUnitId, this.$mAdConfig, dVar);
    }

    @Override // v.w.b.p
    public final Object k(Object obj, Object obj2) {
        // Every invocation starts from a fresh instance and runs its body once with the unit
        // value.
        LoadAdContinuation continuation = (LoadAdContinuation) (Object) a(obj, (v.t.d) obj2);
        o oVar = o.a;
        continuation.e(oVar);
        return oVar;
    }

    @Override
    public final Object e(Object obj) {
        g_2.I0(obj);
        AdLoadListener adLoadListener = this.$loadListener;
        // The flag is cleared before cacheAds runs, so code reached from there never sees the
        // listener as still loading.
        adLoadListener.loading = false;
        AdCacheManager.INSTANCE.cacheAds(this.$context, this.$mediaUnitId, this.$mAdConfig.configs, adLoadListener);
        return o.a;
    }
}
