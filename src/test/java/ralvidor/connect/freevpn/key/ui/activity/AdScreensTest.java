/*
 * Drives MainActivity, SpeedTestActivity and ResultActivity under Robolectric with an ad config
 * set through TestAds. It then checks where each ad appears, which of its views take clicks, and
 * what AdStatsStore counts. Each test sets its config before any screen is built, because the
 * screens are set up right after. noAds destroys any main screen and calls TestAds.use again, so
 * the next test does not inherit this one's ads. counted polls the stats preferences through
 * MainActivityTest.runUntil, because the counting does not finish on the test thread.
 */
package ralvidor.connect.freevpn.key.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.AudienceNetworkActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ad.data.AdStatsStore;
import app.ads.AdCacheManager;
import app.ads.TestAds;
import app.ui.ads.MainAdLoader;
import ralvidor.connect.freevpn.key.Phone;
import ralvidor.connect.freevpn.key.R;
import ralvidor.connect.freevpn.key.http.entity.ConnectResultEntity;

/**
 * The ads on the app's screens: the back-to-home one over the main screen, native ones in the
 * result card and at the bottom of the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AdScreensTest {
    /**
     * Used with shadowOf to take the next activity the app started, which is how the ad screen's
     * intent is found.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stays null in the result-ad test, which builds no main screen, so noAds has to check it
     * before tearing down.
     */
    private ActivityController<MainActivity> main;

    @After
    public void noAds() {
        // A main screen left open keeps its presenter on the (static) event bus.
        if (main != null) {
            // Runs the lifecycle down in order, so the presenter leaves the event bus before the
            // next test builds another main screen.
            main.pause().stop().destroy();
        }
        TestAds.use("");
    }

    /**
     * Covers main with the speed-test screen, taps back, and expects the returning main screen to
     * launch the interstitial. The test then clicks and closes the ad, and checks that exactly one
     * show and one click were counted.
     */
    @Test
    public void backToHomeAdShowsOverTheMainScreenAndCountsItsShowAndClick() throws InterruptedException {
        Phone.allowVpnAndEngines();
        // The ad_main_back placement has a single interstitial unit, so the ad screen found later
        // can only come from it.
        TestAds.use("{'ad_main_back':{'units':[{'network':'facebook','format':'interstitial','unit_id':'back','price':1}]}}");
        // Empties the counters, so the expected counts of 1 come from this test alone.
        AdStatsStore.getInstance().preferences.clearAll();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Pausing main, setting up the new screen and only then stopping main follows the order
        // Android uses when one activity covers another.
        main.pause();
        ActivityController<SpeedTestActivity> speed = Robolectric.buildActivity(SpeedTestActivity.class,
                new Intent(main.get(), SpeedTestActivity.class)).setup();
        main.stop();
        // Runs the main-looper work posted so far before the back tap.
        shadowOf(getMainLooper()).idle();
        speed.get().findViewById(R.id.btn_back).performClick();
        // Main comes back to the front before the speed screen is destroyed, which is the order
        // Android uses when the top screen closes.
        main.restart().resume();
        speed.pause().stop().destroy();

        // The ad screen is built from the intent the app started, which shows that the main screen
        // really launched it.
        ActivityController<AudienceNetworkActivity> ad = Robolectric.buildActivity(AudienceNetworkActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // By the time the ad screen is open, MainAdLoader.pending has to be false again.
        assertFalse(MainAdLoader.pending.get());
        ((ViewGroup) ad.get().findViewById(android.R.id.content)).getChildAt(0).performClick();
        ad.get().onBackPressed();
        ad.pause().stop().destroy();
        // A count other than 1 means the show or the click was counted twice or not at all.
        assertEquals(1, counted("show_main_back_ad"));
        assertEquals(1, counted("click_main_back_ad"));
    }

    @Test
    public void resultAdIsBoundWithTheClickablePartsItsConfigNames() {
        // Only action_clickable and title_clickable are true, which the listener checks at the end
        // rely on.
        TestAds.use("{'ad_result':{'units':[{'network':'facebook','format':'native','unit_id':'result','price':1}],"
                + "'view':{'action_clickable':true,'icon_clickable':false,'title_clickable':true,"
                + "'desc_clickable':false,'media_clickable':false}}}");
        // The preload runs first and the main looper is idled, so the result ad is ready before
        // ResultActivity is built.
        AdCacheManager.preLoadAd(null);
        shadowOf(getMainLooper()).idle();
        Intent intent = new Intent(app, ResultActivity.class)
                .putExtra("result", new ConnectResultEntity("disconnect", true, "", ""));
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        View card = result.findViewById(R.id.ad_view);
        // The title, description and action texts are the ones the test ad for unit "result"
        // carries.
        assertEquals("Ad result", text(card, R.id.ad_title));
        assertEquals("Native ad of placement result", text(card, R.id.ad_desc));
        assertEquals("Learn More", text(card, R.id.ad_action));
        assertEquals(View.VISIBLE, card.findViewById(R.id.ad_media).getVisibility());
        // The media view shows the ad and the plain image view is hidden.
        assertEquals(View.GONE, card.findViewById(R.id.ad_img).getVisibility());
        // The ad-choices container must have received at least one child view.
        assertTrue(((ViewGroup) card.findViewById(R.id.ad_choice)).getChildCount() > 0);
        // Title and action are clickable and description and icon are not, exactly as the view
        // flags in the config say.
        assertTrue(card.findViewById(R.id.ad_title).hasOnClickListeners());
        assertTrue(card.findViewById(R.id.ad_action).hasOnClickListeners());
        assertFalse(card.findViewById(R.id.ad_desc).hasOnClickListeners());
        assertFalse(card.findViewById(R.id.ad_icon).hasOnClickListeners());
    }

    @Test
    public void homeAdIsShownAtTheBottomOfTheMainScreenWithTheClickablePartsItsConfigNames() {
        Phone.allowVpnAndEngines();
        // An AdMob native unit for ad_home_native, with the same clickable flags as the result
        // test.
        TestAds.use("{'ad_home_native':{'units':[{'network':'admob','format':'native','unit_id':'home','price':1}],"
                + "'view':{'action_clickable':true,'icon_clickable':false,'title_clickable':true,"
                + "'desc_clickable':false,'media_clickable':false}}}");
        // A static flag shared by the whole JVM, so it is reset before the screen reads it instead
        // of being left from an earlier test.
        MainActivity.isAdVisible = false;
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        shadowOf(getMainLooper()).idle();
        View card = main.get().findViewById(R.id.home_bottom_native_ad);
        assertEquals(View.VISIBLE, card.getVisibility());
        // While the bottom ad card is shown, the animation view is hidden.
        assertEquals(View.GONE, main.get().findViewById(R.id.lottie_view).getVisibility());
        // The ad's title carries the unit_id from the config, "home".
        assertEquals("home", text(card, R.id.ad_title));
        assertEquals("Open", text(card, R.id.ad_action));
        assertTrue(((ViewGroup) card.findViewById(R.id.ad_choice)).getChildCount() > 0);
        assertTrue(card.findViewById(R.id.ad_action).hasOnClickListeners());
        assertFalse(card.findViewById(R.id.ad_desc).hasOnClickListeners());
        assertFalse(card.findViewById(R.id.ad_icon).hasOnClickListeners());
    }

    private static String text(View card, int id) {
        // Throws ClassCastException if the id does not belong to a TextView.
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /**
     * The ad counter of AdStatsStore, once the counting that Ad2 runs in the background is done.
     */
    private static int counted(String key) throws InterruptedException {
        // Waits until the counter leaves 0, then reads it again. A counter that stays at 0 fails
        // after runUntil's 20-second deadline.
        MainActivityTest.runUntil(key, () -> AdStatsStore.getInstance().preferences.getInt(key, 0) != 0);
        return AdStatsStore.getInstance().preferences.getInt(key, 0);
    }
}
