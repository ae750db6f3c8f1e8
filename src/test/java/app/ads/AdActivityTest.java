/*
 * Runs the connect ad's full-screen page end to end under Robolectric. TestAds installs a one-unit
 * config, AdCacheManager loads the connect position, and the intent AdActivity.start asked for is
 * built into a real activity. The test checks three things: back is ignored while the skip
 * countdown runs, the skip button then finishes the page and posts exactly one TaggedValue of
 * 10002, and a recreated page closes itself. The test object is its own EventBus subscriber,
 * registered just before the click, so only posts from the click onward are recorded.
 */
package app.ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ad.data.AdPosition;
import ad.model.Ad2;
import ad.model.NativeAd2;
import app.ads.core.AdLoadListener;
import app.event.TaggedValue;
import ralvidor.connect.freevpn.key.R;
import ralvidor.connect.freevpn.key.ad.AdActivity;

/**
 * AdActivity with its SkipCountdown: the connect ad's full-screen native page.
 */
@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {
    /**
     * Values from each TaggedValue heard, in the order they were posted.
     */
    private final List<Integer> posted = new ArrayList<>();

    @Subscribe
    public void onEvent(TaggedValue event) {
        posted.add(event.value);
    }

    /**
     * The default EventBus is static, so this instance has to leave it or it would still collect
     * posts during later tests. The empty config also leaves later tests with no ads.
     */
    @After
    public void noAds() {
        EventBus.getDefault().unregister(this);
        TestAds.use("");
    }

    @Test
    public void connectAdPageHoldsBackUntilItsCountdownEndsAndItsClosePosts10002() {
        // There is one native unit whose unit_id, "connect", is what the page title is expected to
        // show. skip_seconds 3 is where the countdown starts.
        TestAds.use("{'ad_connect':{'units':[{'network':'admob','format':'native','unit_id':'connect','price':1}],"
                + "'view':{'top_ratio':1,'skip_seconds':3,'auto_close':false}}}");
        Application app = RuntimeEnvironment.getApplication();
        AdCacheManager.loadAd(app, AdPosition.CONNECT_AD, new AdLoadListener() {
            @Override
            public void onAdLoaded(Ad2 ad) {
                // The page is started from the application context as soon as the load listener
                // hears the ad.
                AdActivity.start(app, (NativeAd2) ad, AdPosition.CONNECT_AD, new Bundle());
            }
        });
        // Running the main looper lets the load finish and the start request happen before the
        // intent is read back.
        shadowOf(getMainLooper()).idle();
        // setup takes the activity through create, start and resume.
        ActivityController<AdActivity> screen = Robolectric.buildActivity(AdActivity.class, shadowOf(app).getNextStartedActivity())
                .setup();
        AdActivity page = screen.get();
        Button skip = page.findViewById(R.id.btn_skip);
        assertEquals("connect", ((TextView) page.findViewById(R.id.ad_title)).getText().toString());
        // The skip button shows the seconds left, starting at skip_seconds.
        assertEquals("3", skip.getText().toString());
        page.onBackPressed();
        // Back during the countdown leaves the page open.
        assertFalse(page.isFinishing());

        // Advancing the clock by 3 s ends the countdown, after which the button shows × instead of
        // a number.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("×", skip.getText().toString());
        // Registering only now keeps any earlier posts out of posted.
        EventBus.getDefault().register(this);
        skip.performClick();
        assertTrue(page.isFinishing());
        assertEquals(List.of(10002), posted);
        // made again (the phone turned), the page has no ad left and closes
        assertTrue(screen.recreate().get().isFinishing());
    }
}
