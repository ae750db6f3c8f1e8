/*
 * Tests that drive WelcomeActivity under Robolectric through a cold start, a hot start and the
 * first start of a day and of a version. Each test sets the loading-ad units with TestAds.use
 * before building an activity, and the @After hook resets that setting. Finishing the AdActivity
 * that the splash starts stands in for the user closing the ad. The helper next advances the main
 * looper in one-second steps until the activity has started something, so the asserts do not
 * depend on the exact timing of the splash.
 */
package ralvidor.connect.freevpn.key.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.AdActivity;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ad.data.AdStatsStore;
import app.ads.TestAds;
import app.misc.AppPrefs;
import ralvidor.connect.freevpn.key.Phone;
import ralvidor.connect.freevpn.key.base.App;

/**
 * Cold and hot start through the splash and its loading ad.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void phone() {
        Phone.allowVpnAndEngines();
    }

    @After
    public void noAds() {
        TestAds.use("");
    }

    @Test
    public void coldStartShowsTheLoadingAdAndMainOpensWhenItCloses() {
        TestAds.use("{'ad_loading':{'units':[{'network':'admob','format':'interstitial','unit_id':'cold','price':1}]}}");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent ad = next(welcome);
        assertEquals(AdActivity.class.getName(), ad.getComponent().getClassName());
        // Closing the ad is what lets the splash move on; the second call to next must then find
        // MainActivity.
        Robolectric.buildActivity(AdActivity.class, ad).setup().get().finish();
        assertEquals(MainActivity.class.getName(), next(welcome).getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void hotStartAfterTheBackgroundIntervalShowsTheSplashAndReturns() throws InterruptedException {
        TestAds.use("{'ad_loading':{'units':[{'network':'admob','format':'app_open','unit_id':'hot','price':1}]}}");
        // The real one-second sleep below has to outlast this interval, or resuming the main
        // screen would not count as a hot start.
        App.getInstance().setLoadingIntervalTime(100);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Stopping the activity puts the app in the background, which starts the interval the
        // hot-start check measures.
        main.pause().stop();
        Thread.sleep(1000);
        main.restart().resume();
        Intent splash = next(main.get());
        assertEquals(WelcomeActivity.class.getName(), splash.getComponent().getClassName());
        // The extra marks a splash opened over an already running app, which is what makes it
        // finish without opening main again.
        assertTrue(splash.getBooleanExtra("is_app_started", false));

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, splash).setup().get();
        Robolectric.buildActivity(AdActivity.class, next(welcome)).setup().get().finish();
        // Runs the pending looper work so that any start the splash would still make is recorded
        // before the null check.
        ShadowLooper.idleMainLooper();
        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
        // A main screen left open keeps its presenter on the (static) event bus.
        main.pause().stop().destroy();
    }

    @Test
    public void firstStartOfADayAndOfAVersionResetTheAdCountersAndConfig() {
        MMKV prefs = AppPrefs.getInstance().mmkv;
        // An old date and an old version make this launch count as the first of a day and of a
        // version.
        prefs.encode("app_last_start_date", "2000-01-01");
        prefs.encode("version_name", "0.0.1");
        prefs.encode("chosen_server", "{}");
        TestAds.use("{'ad_loading':{'units':[{'network':'admob','format':'interstitial','unit_id':'old','price':1}]}}");
        // A nonzero count, so the reset to zero asserted below is visible.
        AdStatsStore.getInstance().preferences.putInt("show_loading_ad", 3);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(0, AdStatsStore.getInstance().preferences.getInt("show_loading_ad", 0));
        assertEquals("", prefs.decodeString("admin_ad_config", null));
        assertEquals("", prefs.decodeString("chosen_server", null));
        assertEquals(App.getInstance().getVersionName(), prefs.decodeString("version_name", ""));
        assertNotEquals("2000-01-01", prefs.decodeString("app_last_start_date", ""));
    }

    /**
     * What the activity starts next, the main looper run until it does.
     */
    private static Intent next(Activity activity) {
        Intent next = null;
        // At most 30 steps, so 30 seconds of looper time; if nothing is started, null is returned
        // and the caller's getComponent() fails the test.
        for (int i = 0; i < 30 && next == null; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }
}
