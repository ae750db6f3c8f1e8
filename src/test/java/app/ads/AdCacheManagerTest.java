/*
 * Checks AdCacheManager against configs installed by TestAds. The tests cover which unit of a
 * position the waterfall keeps, how long a cached ad is still handed out, and how positions with
 * no unit or no fill end their loads. Heard keeps the last ad and failure code a load reports. The
 * main looper is idled wherever a load runs asynchronously, so the assertions see its end state.
 */
package app.ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.data.AdPosition;
import ad.model.Ad2;
import app.ads.core.AdLoadListener;

@RunWith(RobolectricTestRunner.class)
public class AdCacheManagerTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void noAds() {
        TestAds.use("");
    }

    @Test
    public void waterfallTakesTheBestPayingFillAndTheCacheKeepsItUntilItExpires() {
        // There are three native units. The top price, 3, has an empty unit_id, so the expected
        // winner is "best" at 2 rather than "cheap" at 0.5.
        TestAds.use("{'ad_result':{'units':[{'network':'admob','format':'native','unit_id':'cheap','price':0.5},"
                + "{'network':'facebook','format':'native','unit_id':'','price':3},"
                + "{'network':'admob','format':'native','unit_id':'best','price':2}]}}");
        AdCacheManager.preLoadAd(AdPosition.RESULT_AD);
        // The requesting flag is already set when preLoadAd returns, and it clears only after the
        // looper has run the load.
        assertTrue(AdCacheManager.isRequesting(AdPosition.RESULT_AD));
        shadowOf(getMainLooper()).idle();
        assertFalse(AdCacheManager.isRequesting(AdPosition.RESULT_AD));

        Heard result = cachedAsk();
        assertEquals("best", result.ad.config.adId);
        // The ad is cached again and then aged by maxAgeMillis + 1 ms. The next cached ask must
        // therefore treat it as expired: it gets no ad and code -1, and a new request is started.
        AdCacheManager.cacheAd(result.ad, AdPosition.RESULT_AD);
        result.ad.loadTimeMillis -= result.ad.maxAgeMillis + 1;
        Heard late = cachedAsk();
        assertNull(late.ad);
        assertEquals(-1, late.code);
        assertTrue(AdCacheManager.isRequesting(AdPosition.RESULT_AD));
    }

    @Test
    public void positionWithoutUnitsOrFillFailsAndItsLoadEnds() {
        // ad_tool has an admob interstitial with an empty unit_id and an unknown network in video
        // format, and the test expects neither to fill.
        TestAds.use("{'ad_tool':{'units':[{'network':'admob','format':'interstitial','unit_id':'','price':1},"
                + "{'network':'other','format':'video','unit_id':'x','price':0.5}]}}");
        Heard home = new Heard();
        // HOME_NATIVE has no entry in the config, so 1001 arrives synchronously, before any looper
        // run.
        AdCacheManager.loadAd(app, AdPosition.HOME_NATIVE, home);
        assertEquals(1001, home.code);
        Heard tool = new Heard();
        AdCacheManager.loadAd(app, AdPosition.TOOL_AD, tool);
        // The TOOL_AD failure only arrives once the looper runs. It comes back as -1, and the
        // position is no longer marked requesting.
        shadowOf(getMainLooper()).idle();
        assertNull(tool.ad);
        assertEquals(-1, tool.code);
        assertFalse(AdCacheManager.isRequesting(AdPosition.TOOL_AD));
    }

    /**
     * Asks as ResultActivity does: the cached ad only.
     */
    private Heard cachedAsk() {
        Heard heard = new Heard();
        // Java reaches the Kotlin function's default arguments only through its $default bridge,
        // so it is called directly here.
        AdCacheManager.loadAdWithDefaults$default(AdCacheManager.INSTANCE, app, AdPosition.RESULT_AD, heard, true,
                null, false, false, 112);
        return heard;
    }

    /**
     * A code of 0 means no failure was heard. Each callback overwrites the value it last stored.
     */
    static final class Heard extends AdLoadListener {
        Ad2 ad;
        int code;

        @Override
        public void onAdLoaded(Ad2 ad) {
            this.ad = ad;
        }

        @Override
        public void onAdFailed(String error, int code) {
            this.code = code;
        }
    }
}
