/*
 * Runs MainActivity's connect and disconnect path under Robolectric against a Backend server, with
 * both the Shadowsocks and OpenVPN engines. It checks the button text, the engine state, what the
 * backend received, and the ResultActivity built from the screen the app started. setUp prepares a
 * first run and passes through the splash screen; tearDown destroys the main screen and stops the
 * backend. connect sets the ABI and protocol, opens the screen and taps connect. runUntil then
 * plays the phone: it idles the looper, starts each engine service the app starts, closes each
 * AdMob full-screen ad, and records any other started screen in started.
 */
package ralvidor.connect.freevpn.key.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.core.VpnServerHelper;
import app.misc.AppPrefs;
import app.presenter.ConnectPresenter;
import app.ads.TestAds;
import app.quality.UsageReporter;
import backend.Backend;
import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileHolder;
import ralvidor.connect.freevpn.key.Phone;
import ralvidor.connect.freevpn.key.R;
import ralvidor.connect.freevpn.key.http.entity.ServerItemEntity;
import vpn.aidl.VpnState;
import vpn.shadowsocks.core.service.ShadowsocksServiceBinder;

/** Connect and disconnect on both engines, against the backend replacement, and the result screen. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    /**
     * With this ABI the app probes the proxy: the Shadowsocks test sees a /health request. With
     * RANDOM_PICK_ABI the disconnect test sees none.
     */
    private static final String[] PROXY_ABI = {"arm64-v8a"};
    private static final String[] RANDOM_PICK_ABI = {"armeabi-v7a"};

    private Backend backend;
    private Application app;
    /** Screens the app started; the full-screen ads the user closed are not kept. */
    private final List<Intent> started = new ArrayList<>();
    /**
     * Counts the AdActivity screens that runUntil closed: 1 after a connect, 2 after a connect and
     * then a disconnect.
     */
    private int adsClosed;
    /**
     * Set by open. tearDown destroys it without a null check, so every test has to open a main
     * screen.
     */
    private ActivityController<MainActivity> mainController;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The fresh install comes before the splash, so the splash fetches its options and ad
        // config from this backend.
        backend = MainActivityTest.freshInstallWithBackend();
        TestAds.use("");
        MainActivityTest.startFromSplash();
        // Static fields shared by the whole JVM, zeroed so that values from earlier tests do not
        // carry over.
        UsageReporter.freeRatePercent = 0;
        UsageReporter.initCount = 0;
    }

    @After
    public void tearDown() {
        // a main screen left open keeps its presenter on the (static) event bus
        mainController.pause().stop().destroy();
        TestAds.use("");
        // The backend stops only after the screen is gone, so no teardown request from the app
        // finds it already closed.
        backend.stop();
    }

    @Test
    public void shadowsocksConnectsTheServerThatPassedTheProxyProbe() throws Exception {
        // "auto" is the protocol under which the app uses the Shadowsocks engine and the smart
        // server.
        MainActivity main = connect("auto", PROXY_ABI);

        assertEquals(VpnState.Connected, VpnServerHelper.status);
        assertEquals(main.getString(R.string.disconnect), text(main, R.id.btn_connect));
        // Binding with the Shadowsocks service action returns the engine's binder, and utils()
        // gives the city it connected to. Either city is accepted, because the test does not fix
        // which server passes the probe.
        String city = ((ShadowsocksServiceBinder) Phone.ss.get().onBind(
                new Intent("com.github.shadowsocks.SERVICE"))).utils();
        assertTrue(city, city.equals("San Francisco") || city.equals("Frankfurt"));
        assertTrue(backend.requests().contains("GET 127.0.0.1:" + backend.httpPort() + " /health"));
        // The delay report reaches the backend from background work, so the test polls for it
        // rather than asserting at once.
        runUntil("delay report", () -> backend.events().toString().contains("\"evt1\":\"delay\""));
        assertEquals(1, adsClosed);
        assertTrue(AppPrefs.getInstance().mmkv.getString("connected_server", "").contains("\"isSmart\":true"));
        // The first screen recorded after the ad was closed is the result screen.
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, started.get(0)).setup().get();
        assertEquals("Connected", text(result, R.id.tv_connect_result));
        assertEquals(main.getString(R.string.smart_server), text(result, R.id.tv_server_name));
    }

    @Test
    public void openVpnConnectsWithTheChosenCityInTheKeyProfile() throws Exception {
        ServerItemEntity tokyo = new ServerItemEntity(false, "Tokyo", 4, "Japan", "JP", 0, null, 32, null);
        // The chosen server is stored as JSON under chosen_server before the screen opens, which
        // is where the main screen reads it.
        AppPrefs.getInstance().mmkv.putString("chosen_server", new Gson().toJson(tokyo));
        MainActivity main = connect("tcp", PROXY_ABI);

        assertEquals(main.getString(R.string.disconnect), text(main, R.id.btn_connect));
        OpenVPNService engine = Phone.openVpn.get();
        assertNotNull(engine.connection);
        VpnProfile profile = ProfileHolder.currentProfile;
        // The engine connects to the profile's first server at port 1196. Protocol "tcp" leaves
        // mUseUdp false, and the user name comes from the key profile the backend sends.
        assertEquals(engine.connection.info, profile.mConnections[0].mServerName + ":1196");
        assertEquals("Tokyo", profile.mName);
        assertEquals("tyo-user", profile.mUsername);
        assertFalse(profile.mUseUdp);
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, started.get(0)).setup().get();
        assertEquals("Tokyo", text(result, R.id.tv_server_name));
    }

    @Test
    public void switchingProtocolWhileConnectedAsksThenSwitchesOnceStopped() throws Exception {
        MainActivity main = connect("tcp", PROXY_ABI);
        // Tapping the Shadowsocks tab while connected over TCP opens a confirmation dialog instead
        // of switching at once.
        main.findViewById(R.id.mode_ss).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Confirming starts the disconnect. The saved protocol stays "tcp" until the engine has
        // stopped.
        clickText(ask.getWindow().getDecorView(), main.getString(R.string.ok));
        assertFalse(ask.isShowing());
        assertEquals(main.getString(R.string.disconnecting), text(main, R.id.btn_connect));
        assertEquals("tcp", AppPrefs.getInstance().getChosenProtocol());

        // Once the engine has stopped, the protocol becomes "ss", the tab text turns white and the
        // Shadowsocks connector binds.
        runUntil("switch", () -> "ss".equals(AppPrefs.getInstance().getChosenProtocol()));
        assertEquals(0xFFFFFFFF, ((TextView) main.findViewById(R.id.mode_ss)).getCurrentTextColor());
        ConnectPresenter presenter = (ConnectPresenter) main.presenter;
        runUntil("ss engine bound", () -> presenter.vpnController.ssConnector.binder != null);
    }

    @Test
    public void disconnectStopsTheEngineAndShowsTheResultScreen() throws Exception {
        ServerItemEntity frankfurt = new ServerItemEntity(false, "Frankfurt", 3, "Germany", "DE", 0, null, 32, null);
        AppPrefs.getInstance().mmkv.putString("chosen_server", new Gson().toJson(frankfurt));
        MainActivity main = connect("ss", RANDOM_PICK_ABI);
        // With RANDOM_PICK_ABI no /health probe is made. The message lists every request if one
        // was.
        assertFalse(backend.requests().toString(), backend.requests().toString().contains("/health"));
        // Cleared so that started.get(0) below is the disconnect's result screen and not the
        // connect's.
        started.clear();

        main.findViewById(R.id.btn_connect).performClick();
        // Waits for both the result screen and the "online" event, which reach the test at
        // different times.
        runUntil("disconnect result", () -> !started.isEmpty() && backend.events().toString().contains("online"));

        assertEquals(VpnState.Stopped.ordinal(), ((ShadowsocksServiceBinder) Phone.ss.get().onBind(
                new Intent("com.github.shadowsocks.SERVICE"))).getState());
        assertEquals(main.getString(R.string.connect), text(main, R.id.btn_connect));
        // One ad was closed on connect and one on disconnect.
        assertEquals(2, adsClosed);
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, started.get(0)).setup().get();
        // The result ad shows up after setup, so the test polls for it.
        runUntil("result ad", () -> result.findViewById(R.id.ad_view) != null);
        assertEquals(main.getString(R.string.disconnected), text(result, R.id.tv_connect_result));
        // A session under a minute is shown as, for example, "00h 00m 07s".
        assertTrue(text(result, R.id.tv_server_time), text(result, R.id.tv_server_time).matches("00h 00m \\d\\ds"));
        assertEquals(View.VISIBLE, result.findViewById(R.id.layout_connect_result).getVisibility());
        assertNotNull(((ImageView) result.findViewById(R.id.img_server_country_flag)).getDrawable());
        assertEquals("Frankfurt", text(result, R.id.tv_server_name));
        // Rate-us opens the store page for this package and then hides its own row.
        result.findViewById(R.id.layout_rate_us).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertTrue(store.getDataString(), store.getDataString().endsWith("?id=" + app.getPackageName()));
        assertEquals(View.GONE, result.findViewById(R.id.layout_rate_us).getVisibility());
        result.findViewById(R.id.btn_back).performClick();
        // The back button finishes the result screen.
        assertTrue(result.isFinishing());
    }

    @Test
    public void reopenedMainTakesTheStateOfTheRunningEngine() throws Exception {
        connect("udp", PROXY_ABI);
        // Destroys only the screen; the OpenVPN engine keeps running.
        mainController.pause().stop().destroy();

        MainActivity main = open();
        // The new screen learns the engine's state, so its button reads disconnect without any
        // tap.
        runUntil("restored state", () -> main.getString(R.string.disconnect).equals(text(main, R.id.btn_connect)));
        main.findViewById(R.id.btn_connect).performClick();
        runUntil("stopped", () -> main.getString(R.string.connect).equals(text(main, R.id.btn_connect)));
        // Stopping clears the engine's connection.
        assertEquals(null, Phone.openVpn.get().connection);
    }

    @Test
    public void noServerThroughTheProxyEndsInTheFailedTips() throws Exception {
        // Points the proxy lookup at a path the backend does not serve, so no server is found. The
        // done check then waits for the reminder view on the window.
        AppPrefs.getInstance().mmkv.putString("proxy_address", "http://127.0.0.1:" + backend.httpPort() + "/missing");
        MainActivity main = connect("ss", PROXY_ABI, () -> main().getWindow().getDecorView().findViewById(R.id.tv_remind_content) != null);

        assertEquals(main.getString(R.string.connection_failed_tips), text(main, R.id.tv_remind_content));
        assertEquals(main.getString(R.string.connect), text(main, R.id.btn_connect));
        assertEquals(VpnState.Idle.ordinal(), ((ShadowsocksServiceBinder) Phone.ss.get().onBind(
                new Intent("com.github.shadowsocks.SERVICE"))).getState());
        // Nothing was started, so no result screen appeared.
        assertTrue(started.isEmpty());
    }

    /** Opens the main screen with the protocol chosen and the device ABI, and taps connect. */
    private MainActivity connect(String protocol, String[] abis) throws InterruptedException {
        // By default the connect is done once any screen has been started.
        return connect(protocol, abis, () -> !started.isEmpty());
    }

    private MainActivity connect(String protocol, String[] abis, BooleanSupplier done) throws InterruptedException {
        // The ABI and protocol are set before open, so the screen sees them from setup.
        ShadowBuild.setSupportedAbis(abis);
        AppPrefs.getInstance().mmkv.putString("protocol_chosen", protocol);
        MainActivity main = open();
        main.findViewById(R.id.btn_connect).performClick();
        runUntil("connect result", done);
        return main;
    }

    private MainActivity main() {
        return mainController.get();
    }

    private MainActivity open() {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        return mainController.get();
    }

    /**
     * Walks the tree depth-first and clicks every TextView whose text equals text; it does not
     * stop after the first match.
     */
    private static void clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Lets the app run until done holds: the main looper and the app's background work go on, the
     * phone starts the engine services the app starts, and the user closes each full-screen ad.
     */
    private void runUntil(String what, BooleanSupplier done) throws InterruptedException {
        // A 40-second deadline, twice MainActivityTest's, because a connect also goes through
        // engine starts and ads.
        long deadline = System.currentTimeMillis() + 40_000;
        while (!done.getAsBoolean()) {
            assertTrue("no " + what, System.currentTimeMillis() < deadline);
            // Advances the main looper's clock by 200 ms, running the delayed tasks that fall due.
            // The sleep below gives background threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // Each round takes at most one started service and one started activity; any others
            // wait for the next rounds.
            Intent service = shadowOf(app).getNextStartedService();
            // binding is listed too, with the engine's bind action; a start has none
            if (service != null && service.getAction() == null) {
                // The component's class decides which engine gets its start command.
                boolean open = service.getComponent().getClassName().equals(OpenVPNService.class.getName());
                (open ? Phone.openVpn : Phone.ss).startCommand(0, 0);
            }
            Intent screen = shadowOf(app).getNextStartedActivity();
            // AdMob ad screens are built, finished at once and counted, but they are not added to
            // started.
            if (screen != null && screen.getComponent().getClassName().equals("com.google.android.gms.ads.AdActivity")) {
                Robolectric.buildActivity(com.google.android.gms.ads.AdActivity.class, screen).setup().get().finish();
                adsClosed++;
            } else if (screen != null) {
                started.add(screen);
            }
            Thread.sleep(20);
        }
    }
}
