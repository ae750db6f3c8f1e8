package app.misc;

import android.text.TextUtils;

import g.h.d.v.l;
import g.h.d.v.n.k;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;

public final class RemoteAbTestConfig {
    public static final RemoteAbTestConfig instance = null;
    public static final Lazy lazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, RemoteAbTestConfigFactory.INSTANCE);
    public final g.h.d.v.e remoteConfig;

    public RemoteAbTestConfig() {
        g.h.d.g_2 firebaseApp = g.h.d.g_2.b();
        firebaseApp.a();
        g.h.d.v.e config = firebaseApp.d.a(l.class).c();
        Intrinsics.checkNotNullExpressionValue(config, "FirebaseRemoteConfig.getInstance()");
        this.remoteConfig = config;
        k fetchHandler = config.f;
        // The minimum fetch interval comes from stored settings, with k.i when none is stored.
        long minFetchInterval = fetchHandler.g_3.a.getLong("minimum_fetch_interval_in_seconds", k.i);
        // The fetch chain is started here and not waited on; FetchCompleteListener runs when it
        // ends.
        fetchHandler.e.b().g(fetchHandler.c, new g.h.d.v.n.g_2(fetchHandler, minFetchInterval)).m(g.h.d.v.d.a_4).n(this.remoteConfig.b, new g.h.d.v.b(this.remoteConfig)).b(FetchCompleteListener.INSTANCE);
    }

    public static final RemoteAbTestConfig getInstance() {
        return (RemoteAbTestConfig) lazy.getValue();
    }

    public final String getAbTestGroup() {
        String value = this.remoteConfig.a("ad_ab_test");
        Intrinsics.checkNotNullExpressionValue(value, "remoteConfig.getString(\"ad_ab_test\")");
        // Null or empty falls back to group "A", so the result is never empty.
        return TextUtils.isEmpty(value) ? "A" : value;
    }
}
