/*
 * Coroutine body that clears the listener's loading flag and hands the position, its config list
 * and the listener to AdCacheManager.cacheAds. create builds a fresh copy bound to a new
 * completion, and invoke runs that copy straight through. The body never suspends.
 */
package app.ads;

import android.content.Context;

import app.ads.config.AdConfig;
import app.ads.core.AdLoadListener;
import ad.data.AdPosition;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "ralvidor.connect.freevpn.key.ad.AdLoader$loadAd$8", f = "AdLoader.kt", l = {}, m = "invokeSuspend")
public final class LoadAdContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AdLoadListener $loadListener;
    public final Context $context;
    public final AdPosition $mediaUnitId;
    public final AdConfig $mAdConfig;

    public LoadAdContinuation(AdLoadListener adLoadListener, Context context, AdPosition adPosition, AdConfig adConfig, Continuation completion) {
        super(2, completion);
        this.$loadListener = adLoadListener;
        this.$context = context;
        this.$mediaUnitId = adPosition;
        this.$mAdConfig = adConfig;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        // Each start gets its own instance carrying the same listener, context, position and
        // config.
        return (Continuation<Unit>) (Continuation) new LoadAdContinuation(this.$loadListener, this.$context, this.$mediaUnitId, this.$mAdConfig, completion);
    }

    @Override // Function2
    public final Object invoke(Object scope, Object completion) {
        LoadAdContinuation continuation = (LoadAdContinuation) (Object) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        // invokeSuspend returns without suspending, so invoke can return Unit right after it.
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the resumed result carries a failure, so no caching runs after an error.
        ResultKt.throwOnFailure(result);
        AdLoadListener adLoadListener = this.$loadListener;
        // The flag is reset before caching starts, and cacheAds receives this same listener.
        adLoadListener.loading = false;
        AdCacheManager.INSTANCE.cacheAds(this.$context, this.$mediaUnitId, this.$mAdConfig.configs, adLoadListener);
        return Unit.INSTANCE;
    }
}
