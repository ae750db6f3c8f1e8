/*
 * Runs the app's network jobs under Robolectric against a local Backend. The jobs are the welcome
 * screen's startup requests, failover between the domains in admin_domains_config,
 * IpInfoCallback's check of the reply envelope, and the event reports. Each test starts from
 * cleared MMKV preferences with the app's base URL pointed at the backend. waitFor drives the main
 * looper while replies arrive on other threads. Assertions read either what landed in the
 * preferences or what the backend recorded. DomainCheckState.running and
 * UsageReporter.freeRatePercent are statics that outlive a test, so setUp resets them each time.
 */
package app.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.allen.library.manage.RxUrlManager;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import ad.data.AdPosition;
import app.ads.config.AdConfig;
import app.misc.AppPrefs;
import app.presenter.IpInfoCallback;
import app.quality.UsageReporter;
import backend.Backend;
import ralvidor.connect.freevpn.key.Phone;
import ralvidor.connect.freevpn.key.base.App;
import ralvidor.connect.freevpn.key.ads.config.AdConfigHolder;
import ralvidor.connect.freevpn.key.http.entity.ServerItemEntity;
import ralvidor.connect.freevpn.key.ui.activity.MainActivity;
import ralvidor.connect.freevpn.key.ui.activity.WelcomeActivity;

/**
 * The app's backend jobs against the backend replacement: the startup requests, domain failover
 * and the event reports, each started the way the app starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendJobsTest {
    private Backend backend;
    private MMKV prefs;
    private String home;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        // The backend starts on port 0 and its port is read back afterwards, so every address
        // below is built from backend.port().
        backend = Backend.start(0);
        prefs = AppPrefs.getInstance().mmkv;
        // MMKV keeps values between tests, so anything an earlier test stored is wiped here.
        prefs.clearAll();
        home = "localhost:" + backend.port();
        useDomain(home);
        // This clears a check round left marked running by an earlier test. Tests below wait for
        // this flag to go false.
        DomainCheckState.running.set(false);
        UsageReporter.freeRatePercent = 0;
    }

    @After
    public void tearDown() {
        // a main screen left open keeps its presenter on the (static) event bus
        if (main != null) {
            main.pause().stop().destroy();
        }
        // The backend is stopped and the preferences wiped again, so nothing reaches the next
        // test.
        backend.stop();
        prefs.clearAll();
    }

    @Test
    public void startupAnswersLandInPreferences() throws Exception {
        AdConfigHolder.get(AdPosition.CONNECT_AD); // caches the config held before the answer
        // Creating the welcome screen fires the startup requests. The wait ends only when all
        // three answers have been stored.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        waitFor(() -> !prefs.decodeString("country_code", "").isEmpty() && !prefs.decodeString("proxy_address", "").isEmpty()
                && !prefs.decodeString("admin_ad_config", "").isEmpty());
        assertEquals("US", prefs.decodeString("country_code", ""));
        // p is the ":port" plus closing quote that ends each domain. With port 8080, for example,
        // the list reads "api.localhost:8080", "backup.localhost:8080", "dead.localhost:8080".
        String p = ":" + backend.port() + "\"";
        assertEquals("{\"domains\":[\"api.localhost" + p + ",\"backup.localhost" + p + ",\"dead.localhost" + p + "]}",
                prefs.decodeString("admin_domains_config", ""));
        // These are the values the backend serves: a loading_ad_wait_time of 8 and free rates of
        // 100 for both delay and usage.
        assertEquals(8, new JSONObject(prefs.decodeString("ad_time_control", "")).getInt("loading_ad_wait_time"));
        assertEquals(100, new JSONObject(prefs.decodeString("server_delay_rate", "")).getInt("free"));
        assertEquals(100, new JSONObject(prefs.decodeString("server_usage_rate", "")).getInt("free"));
        // proxy_address points at the backend's second, plain HTTP port.
        assertEquals("http://127.0.0.1:" + backend.httpPort() + "/health", prefs.decodeString("proxy_address", ""));
        assertTrue(prefs.getBoolean("is_guide_enabled", false));
        // The config cached before the answer was dropped: the new one is read, best price first.
        AdConfig connect = AdConfigHolder.get(AdPosition.CONNECT_AD);
        // The unit listed first in the new config is the one with the best price, and the position
        // has two units.
        assertEquals("ca-app-pub-0000000000000000/3000000001", connect.configs.get(0).adId);
        assertEquals(2, connect.configs.size());
    }

    @Test
    public void failingDomainIsReplacedByAliveOne() {
        // Both domains reach the same backend port, and only the host name tells the backend to
        // fail a request (dead) or answer it (backup).
        String dead = "dead.localhost:" + backend.port();
        String alive = "backup.localhost:" + backend.port();
        useDomain(dead);
        prefs.encode("admin_domains_config", "{\"domains\":[\"" + dead + "\",\"" + alive + "\"]}");
        // The first welcome screen's request to the dead domain fails and starts a check round.
        // The round ends with the alive domain stored as recently_domain.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        waitFor(() -> alive.equals(prefs.decodeString("recently_domain", "")) && !DomainCheckState.running.get());
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // A second welcome screen has to send its settings request to the alive host. The backend
        // logs each request as method, host and path.
        waitFor(() -> backend.requests().stream().anyMatch(r -> r.startsWith("GET " + alive + " /api/setting/opts/")));
    }

    @Test
    public void roundWithoutAliveDomainKeepsTheDomainAndALaterFailureRetries() {
        String dead = "dead.localhost:" + backend.port();
        useDomain(dead);
        // None of the entries can answer: the dead domain, a host on port 1, and a number that is
        // not a host at all. The round must therefore keep the current domain.
        prefs.encode("admin_domains_config", "{\"domains\":[\"" + dead + "\",\"nowhere.localhost:1\",7]}");
        // A failed request reported to IpInfoCallback is enough to start a domain check round.
        new IpInfoCallback().onError(new IOException("no answer"));
        waitFor(() -> !DomainCheckState.running.get());
        assertEquals(dead, prefs.decodeString("recently_domain", ""));
        // With a working domain added, a second failure starts a new round. This shows the first
        // round ended and did not block later ones.
        prefs.encode("admin_domains_config", "{\"domains\":[\"" + dead + "\",\"" + home + "\"]}");
        new IpInfoCallback().onError(new IOException("no answer"));
        waitFor(() -> home.equals(prefs.decodeString("recently_domain", "")) && !DomainCheckState.running.get());
    }

    @Test
    public void onlyASuccessfulEnvelopeReachesOnSuccess() {
        IpInfoCallback callback = new IpInfoCallback();
        // Three replies are rejected: a non-zero ccc even with a body, a reply that is not JSON,
        // and ccc 0 with a null body. Only the fourth, ccc 0 with a body, sets country_code.
        callback.onResponse("{\"ccc\":200001,\"msg\":\"bad request\",\"body\":{\"isoCode\":\"CN\"}}");
        callback.onResponse("<html>down</html>");
        callback.onResponse("{\"ccc\":0,\"msg\":\"ok\",\"body\":null}");
        assertEquals("", prefs.decodeString("country_code", ""));
        callback.onResponse("{\"ccc\":0,\"msg\":\"ok\",\"body\":{\"isoCode\":\"DE\"}}");
        assertEquals("DE", prefs.decodeString("country_code", ""));
    }

    @Test
    public void reportsReachTheBackend() {
        Phone.allowVpnAndEngines();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The first event is the log report sent at startup. The wait also covers
        // server_usage_rate, so the startup answers are stored too.
        waitFor(() -> !backend.events().isEmpty() && !prefs.decodeString("server_usage_rate", "").isEmpty());
        JsonObject log = backend.events().get(0).getAsJsonObject();
        assertEquals("free", log.get("level").getAsString());
        assertEquals(AppPrefs.getInstance().getUserId(), log.get("deviceId").getAsString());
        assertFalse(log.get("adId").getAsString().isEmpty());
        assertEquals(0, log.get("trEnable").getAsInt());
        assertEquals(welcome.getPackageName(), log.get("pkg").getAsString());
        assertEquals(App.getInstance().getVersionName(), log.get("version").getAsString());

        // The one-element array lets the lambda hand out the intent it found.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null);
        main = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        // The user picks a city that the backend no longer has: the connect fails and is reported.
        ServerItemEntity gone = new ServerItemEntity(false, "Atlantis", 99, "Nowhere", "XX", 5000, null);
        // Request code 102 with a choose_server extra stands in for the server picker's answer.
        // The chosen city is one the backend does not serve.
        main.get().onActivityResult(102, Activity.RESULT_OK, new Intent().putExtra("choose_server", gone));
        // The wait is for a second event, the online report of the failed connect.
        waitFor(() -> backend.events().size() > 1);
        JsonObject online = backend.events().get(1).getAsJsonObject();
        assertEquals("online", online.get("evt1").getAsString());
        assertEquals(main.get().getPackageName(), online.get("pkg").getAsString());
        // Both reports carry the same deviceId.
        assertEquals(log.get("deviceId"), online.get("deviceId"));
        JsonObject sum = online.getAsJsonObject("sum");
        assertEquals(1, sum.get("st").getAsInt());
        assertEquals("choice", sum.get("act").getAsString());
        assertEquals(0, sum.get("keep").getAsInt());
    }

    /**
     * Where the app sends its requests: App started before the backend's port was known, so this
     * sets what its onCreate makes of recently_domain.
     */
    private void useDomain(String domain) {
        // The app's request URL is the one DomainManager builds from recently_domain. It is copied
        // into RxUrlManager's default key so requests go there right away.
        prefs.encode("recently_domain", domain);
        RxUrlManager.getInstance().urlMap.put("rx_default_url_key", DomainManager.getInstance().getBaseUrl());
    }

    /** Runs the main looper until done (answers come on other threads), 60 s at most. */
    private static void waitFor(BooleanSupplier done) {
        // The deadline is in real time: a hung job fails the test after about 60 s instead of
        // blocking the run.
        long deadline = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Each pass advances the main looper by 100 ms of simulated time, so posted callbacks
            // and timers run. The 20 ms real sleep gives other threads time to deliver answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
