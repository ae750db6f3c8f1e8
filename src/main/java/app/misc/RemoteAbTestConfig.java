/*
 * Wraps the default Firebase Remote Config instance and reads an A/B group from it. Constructing
 * it starts an asynchronous chain that fetches from the server only if the cached config is older
 * than the minimum interval. The chain then activates the fetched values and reports to
 * FetchCompleteListener. Access goes through getInstance, whose synchronized lazy builds one
 * object on first use; the instance field stays null.
 */
package app.misc;

import android.text.TextUtils;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.ActivateAfterFetch;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.IgnoreFetchResult;
import com.google.firebase.remoteconfig.RemoteConfigComponent;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.FetchIfCacheExpired;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;

public final class RemoteAbTestConfig {
    public static final RemoteAbTestConfig instance = null;
    public static final Lazy lazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, RemoteAbTestConfigFactory.INSTANCE);
    public final FirebaseRemoteConfig remoteConfig;

    public RemoteAbTestConfig() {
        // FirebaseApp.getInstance throws IllegalStateException if the default Firebase app was not
        // initialized first.
        FirebaseApp firebaseApp = FirebaseApp.getInstance();
        firebaseApp.checkNotDeleted();
        FirebaseRemoteConfig config = firebaseApp.componentRuntime.get(RemoteConfigComponent.class).getDefault();
        Intrinsics.checkNotNullExpressionValue(config, "FirebaseRemoteConfig.getInstance()");
        this.remoteConfig = config;
        ConfigFetchHandler fetchHandler = config.fetchHandler;
        // The minimum fetch interval comes from stored settings, else the default of 12 h.
        long minFetchInterval = fetchHandler.frcMetadata.preferences.getLong("minimum_fetch_interval_in_seconds", ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS);
        // The chain runs off the calling thread, so getAbTestGroup may still see the earlier
        // active values right after construction.
        fetchHandler.fetchedConfigsCache.get().continueWithTask(fetchHandler.executor, new FetchIfCacheExpired(fetchHandler, minFetchInterval)).onSuccessTask(IgnoreFetchResult.INSTANCE).onSuccessTask(this.remoteConfig.executor, new ActivateAfterFetch(this.remoteConfig)).addOnCompleteListener(FetchCompleteListener.INSTANCE);
    }

    public static final RemoteAbTestConfig getInstance() {
        return (RemoteAbTestConfig) lazy.getValue();
    }

    public final String getAbTestGroup() {
        String value = this.remoteConfig.getString("ad_ab_test");
        Intrinsics.checkNotNullExpressionValue(value, "remoteConfig.getString(\"ad_ab_test\")");
        // An empty value, as when the key is absent, maps to group "A".
        return TextUtils.isEmpty(value) ? "A" : value;
    }
}
