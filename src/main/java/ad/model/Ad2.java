/*
 * Base for every ad wrapper here: it holds the slot position and config, up to five optional
 * listener callbacks, and a load time used for expiry. Subclasses forward their SDK's events to
 * these listeners. Clicks and impressions go through getClickCallback and getImpressionCallback,
 * which record a statistics event before returning the listener. sendEvent does that recording on
 * a background coroutine. It increments counters in the shared AdStatsStore and then logs an
 * analytics event, so the counters are updated after the SDK callback has already returned.
 */
package ad.model;

import ad.config.AdConfig2;
import ad.data.AdPosition;
import ad.data.AdStatsStore;
import app.analytics.AnalyticsTracker;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

public class Ad2 {

    public Function1<? super Ad2, Unit> adLoadedListener;
    public Function0<Unit> adImpressionListener;
    public Function0<Unit> adClickListener;
    public Function0<Unit> adClosedListener;
    public Function1<? super String, Unit> failedToLoadListener;
    public final AdPosition adPosition;
    public final AdConfig2 config;

    /**
     * Set once when the object is built; isExpired measures age from this moment, not from when
     * the SDK reports the ad as loaded.
     */
    public long loadTimeMillis;
    /**
     * Defaults to 1600000 ms, about 26.7 minutes; setMaxAgeMillis can only raise it.
     */
    public long maxAgeMillis;

    public Ad2(AdPosition adPosition, AdConfig2 config) {
        this.adPosition = adPosition;
        this.config = config;
        loadTimeMillis = System.currentTimeMillis();
        maxAgeMillis = 1600000L;
    }

    /**
     * Each setter replaces any earlier listener and returns this, so calls can be chained; passing
     * null clears the listener.
     */
    public final Ad2 setOnAdClick(Function0<Unit> adClick) {
        this.adClickListener = adClick;
        return this;
    }

    public final Ad2 setOnAdClosed(Function0<Unit> adClosed) {
        this.adClosedListener = adClosed;
        return this;
    }

    public final Ad2 setOnFailedToLoad(Function1<? super String, Unit> failedToLoad) {
        this.failedToLoadListener = failedToLoad;
        return this;
    }

    public final Ad2 setOnAdImpression(Function0<Unit> adImpression) {
        this.adImpressionListener = adImpression;
        return this;
    }

    public final Ad2 setOnAdLoaded(Function1<? super Ad2, Unit> adLoaded) {
        this.adLoadedListener = adLoaded;
        return this;
    }

    /**
     * Reading the click listener is what counts the click: every call records a "click" event,
     * even when the returned listener is null.
     */
    public final Function0<Unit> getClickCallback() {
        sendEvent("click");
        return adClickListener;
    }

    /**
     * Every call records a "show" event before returning, so calling it only to inspect the
     * listener also counts an impression.
     */
    public final Function0<Unit> getImpressionCallback() {
        sendEvent("show");
        return adImpressionListener;
    }

    /**
     * Strictly greater than: with a load time of 0 and the default 1600000, the ad is still valid
     * at 1600000 and expired at 1600001.
     */
    public boolean isExpired() {
        return (System.currentTimeMillis() - loadTimeMillis > maxAgeMillis);
    }

    /**
     * 发送Ad统计事件 eventType: show or click
     */
    public final void sendEvent(final String eventType) {
        // Events for the LOCK_BANNER slot update no counters and log nothing.
        if (adPosition == AdPosition.LOCK_BANNER) return;

        // Launched on GlobalScope, so the work is tied to no screen lifecycle and runs after
        // sendEvent has returned.
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> {
            Pair<String, String> pair;
            // Any eventType other than "show" is counted as a click.
            if ("show".equals(eventType)) {
                pair = new Pair<>("ad_show_times", "all_ad_show_times");
            } else {
                pair = new Pair<>("ad_click_times", "all_ad_click_times");
            }

            String dailyKey = pair.getFirst();
            String totalKey = pair.getSecond();
            String positionKey;
            // The slot key is chosen by the enum's ordinal, so the mapping follows AdPosition's
            // declaration order. Ordinal 5 and any ordinal above 7 fall to default and get no
            // per-slot counter.
            switch (adPosition.ordinal()) {
                case 0:
                    positionKey = "show".equals(eventType) ? "show_loading_ad" : "click_loading_ad";
                    break;
                case 1:
                    positionKey = "show".equals(eventType) ? "show_home_native" : "click_home_native";
                    break;
                case 2:
                    positionKey = "show".equals(eventType) ? "show_connect_ad" : "click_connect_ad";
                    break;
                case 3:
                    positionKey = "show".equals(eventType) ? "show_result_ad" : "click_result_ad";
                    break;
                case 4:
                    positionKey = "show".equals(eventType) ? "show_speed_nav_ad" : "click_speed_nav_ad";
                    break;
                case 6:
                    positionKey = "show".equals(eventType) ? "show_tools_ad" : "click_tools_ad";
                    break;
                case 7:
                    positionKey = "show".equals(eventType) ? "show_main_back_ad" : "click_main_back_ad";
                    break;
                default:
                    positionKey = null;
                    break;
            }

            // Events run in parallel on the default pool, so each read and write of a counter is
            // done under the store's lock.
            if (positionKey != null) {
                AdStatsStore positionStore = AdStatsStore.getInstance();
                synchronized (positionStore) {
                    // A missing key reads as 0, so the first event writes 1.
                    int positionTimes = positionStore.preferences.getInt(positionKey, 0) + 1;
                    positionStore.preferences.putInt(positionKey, positionTimes);
                }
            }

            AdStatsStore totalStore = AdStatsStore.getInstance();
            int times;
            synchronized (totalStore) {
                // For example, a stored total of 4 becomes 5, and that 5 is the value later sent
                // with a click.
                times = totalStore.preferences.getInt(totalKey, 0) + 1;
                totalStore.preferences.putInt(totalKey, times);
            }

            // Impressions are logged without a count; clicks pass the updated overall click total
            // as the "times" parameter, in text form.
            if ("show".equals(eventType)) {
                AnalyticsTracker.getInstance().logEvent("ad_impression_all");
            } else {
                AnalyticsTracker.getInstance().logEventWithParam(
                    "ad_click_all",
                    "times",
                    String.valueOf(times)
                );
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * The age limit only grows. With a current limit of 1600000, a call with 600000 is ignored and
     * a call with 3600000 is applied.
     */
    public void setMaxAgeMillis(long maxAgeMillis) {
        if (maxAgeMillis <= this.maxAgeMillis) return;
        this.maxAgeMillis = maxAgeMillis;
    }

    /**
     * Does nothing here; none of the wrappers in this package override it.
     */
    public void destroy() {}
}
