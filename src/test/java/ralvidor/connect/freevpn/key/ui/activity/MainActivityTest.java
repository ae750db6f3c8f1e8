/*
 * Tests MainActivity's own jobs under Robolectric against a Backend server: the saved server and
 * protocol, the first-run guide, the tools icon, the protocol tabs, update checks and dialogs, the
 * drawer links, and connect errors. Its static helpers are shared with ConnectTest and
 * AdScreensTest. freshInstallWithBackend and startFromSplash prepare a first run, and start
 * records each screen it builds in SCREENS. finishAll destroys those screens and empties the
 * settings, and runUntil polls a condition while idling the main looper. Settings live in
 * AppPrefs' MMKV store and several flags are static, so each test begins with
 * freshInstallWithBackend and ends with finishAll.
 */
package ralvidor.connect.freevpn.key.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;

import com.allen.library.manage.RxUrlManager;
import com.google.gson.Gson;
import com.google.firebase.remoteconfig.ActivateAfterFetch;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.core.VpnServerHelper;
import app.domain.DomainManager;
import app.misc.AppPrefs;
import app.misc.RemoteAbTestConfig;
import app.presenter.ConnectPresenter;
import app.ui.ads.MainAdLoader;
import backend.Backend;
import vpn.aidl.VpnState;
import ralvidor.connect.freevpn.key.Phone;
import ralvidor.connect.freevpn.key.R;
import ralvidor.connect.freevpn.key.http.entity.ServerItemEntity;
import ralvidor.connect.freevpn.key.lock.service.LoadAppListService;
import ralvidor.connect.freevpn.key.ui.dialog.ChinaLimitDialog;
import ralvidor.connect.freevpn.key.ui.dialog.RemindDialog;

/** The main screen's jobs (issue 9), against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Opaque white in ARGB: the text color of the selected protocol tab.
     */
    private static final int WHITE = 0xFFFFFFFF;
    /**
     * Static and shared by the whole JVM. start adds to it and finishAll empties it; the
     * screen-turn test reads its last entry.
     */
    private static final List<ActivityController<?>> SCREENS = new ArrayList<>();
    private Backend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = freshInstallWithBackend();
    }

    /**
     * A first run: empty settings, the backend replacement as the app's domain, the VPN allowed,
     * and the JVM-wide state of earlier tests (VPN state, back-to-home flag) back to its start.
     */
    static Backend freshInstallWithBackend() throws Exception {
        // The port the backend actually got is read back with backend.port().
        Backend backend = Backend.start(0);
        AppPrefs.getInstance().mmkv.clearAll();
        // recently_domain is set to the backend's host and port, so DomainManager's base URL
        // points at the backend.
        AppPrefs.getInstance().mmkv.putString("recently_domain", "localhost:" + backend.port());
        // App started before the backend's port was known: what its onCreate makes of recently_domain.
        RxUrlManager.getInstance().urlMap.put("rx_default_url_key", DomainManager.getInstance().getBaseUrl());
        Phone.allowVpnAndEngines();
        // Static state left by earlier tests is put back to the values a first run has.
        VpnServerHelper.status = VpnState.Idle;
        MainAdLoader.pending.set(false);
        return backend;
    }

    /**
     * The app's start from its launcher: the splash fetches the options (probe address, report
     * rates) and the ad config from the backend, then opens the main screen. The screens it started
     * are taken off the list.
     */
    static void startFromSplash() throws InterruptedException {
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Both conditions are needed: the splash has moved on, and the fetched ad config has been
        // stored.
        runUntil("start-up fetch", () -> welcome.get().isFinishing()
                && !AppPrefs.getInstance().mmkv.decodeString("admin_ad_config", "").isEmpty());
        welcome.pause().stop().destroy();
        // Each call removes one started intent, so the empty loop drains them all and later checks
        // begin with none.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    @After
    public void tearDown() {
        finishAll();
        backend.stop();
    }

    @Test
    public void showsSavedServerVersionGuideOnFirstRunAndSavedProtocol() {
        // The saved Frankfurt server is shown as its country code followed by its city.
        AppPrefs.getInstance().mmkv.putString("chosen_server", new Gson().toJson(
                new ServerItemEntity(false, "Frankfurt", 3, "Germany", "DE", 5000, Arrays.asList("127.0.0.5"))));
        AppPrefs.getInstance().mmkv.putString("protocol_chosen", "udp");
        MainActivity main = start();
        assertEquals("DE Frankfurt", text(main, R.id.tv_location));
        assertEquals("Version 1.0.0", text(main, R.id.tv_version));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_guide).getVisibility());
        assertEquals(WHITE, ((TextView) main.findViewById(R.id.mode_udp)).getCurrentTextColor());
        // Protocol "udp" uses OpenVPN: there is no local profile and the OpenVPN connector is
        // bound.
        assertFalse(VpnServerHelper.useLocalProfile);
        assertNotNull(presenter(main).vpnController.openVpnConnector.binder);
        // Without the remote applock control, the tools icon is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.img_tools).getVisibility());

        // A second start no longer shows the guide, which appears on the first run only.
        assertEquals(View.GONE, start().findViewById(R.id.layout_guide).getVisibility());
    }

    @Test
    public void guideStaysHiddenWhenDisabledAndSmartServerIsDefault() {
        // With the guide disabled it stays hidden even on a first run.
        AppPrefs.getInstance().mmkv.putBoolean("is_guide_enabled", false);
        MainActivity main = start();
        assertEquals(View.GONE, main.findViewById(R.id.layout_guide).getVisibility());
        assertEquals(main.getString(R.string.smart_server), text(main, R.id.tv_location));
        assertEquals(WHITE, ((TextView) main.findViewById(R.id.mode_auto)).getCurrentTextColor());
        // With no saved choice, the protocol is auto, the smart server and a local profile are
        // used, and the Shadowsocks connector is bound.
        assertTrue(VpnServerHelper.useLocalProfile);
        assertNotNull(presenter(main).vpnController.ssConnector.binder);
    }

    @Test
    public void toolsIconFollowsRemoteApplockControlAndCountry() throws Exception {
        // The finally block clears the property, so the control does not leak into later tests.
        remoteConfig("1");
        try {
            AppPrefs.getInstance().mmkv.putString("country_code", "us");
            assertEquals(View.VISIBLE, start().findViewById(R.id.img_tools).getVisibility());
            // A visible tools icon comes with LoadAppListService being started.
            assertTrue(shadowOf(app).getAllStartedServices().stream().anyMatch(
                    started -> started.getComponent().getClassName().equals(LoadAppListService.class.getName())));
            // Country "CN" hides the icon even though the control is on.
            AppPrefs.getInstance().mmkv.putString("country_code", "CN");
            assertEquals(View.GONE, start().findViewById(R.id.img_tools).getVisibility());
        } finally {
            remoteConfig(null);
        }
    }

    @Test
    public void protocolTabsSaveBindAndHoldWhileConnecting() {
        MainActivity main = start();
        ConnectPresenter presenter = presenter(main);
        // Tapping the TCP tab saves the choice, binds OpenVPN and unbinds Shadowsocks.
        main.findViewById(R.id.mode_tcp).performClick();
        idle(100);
        assertEquals(WHITE, ((TextView) main.findViewById(R.id.mode_tcp)).getCurrentTextColor());
        assertEquals("tcp", AppPrefs.getInstance().getChosenProtocol());
        assertNotNull(presenter.vpnController.openVpnConnector.binder);
        assertNull(presenter.vpnController.ssConnector.binder);

        // the user taps connect: the app is connecting until the engine answers
        main.findViewById(R.id.btn_connect).performClick();
        assertEquals(main.getString(R.string.connecting), text(main, R.id.btn_connect));
        // While connecting, tab taps are ignored and the saved protocol stays "tcp".
        main.findViewById(R.id.mode_ss).performClick();
        assertEquals("tcp", AppPrefs.getInstance().getChosenProtocol());
    }

    @Test
    public void silentCheckShowsDotAndDrawerItemOpensUpdateDialog() throws Exception {
        MainActivity main = start();
        // The silent check ends with a badge number of -1 on both animators, the value the test
        // takes as the dot, and opens no dialog.
        runUntil("badge dot", () -> main.updateAnimator.getBadgeNumber() == -1);
        assertEquals(-1, main.settingsAnimator.getBadgeNumber());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("upDate"));

        main.findViewById(R.id.tv_update).performClick();
        // The loading popup is attached while the manual check runs and is gone once the update
        // dialog appears.
        assertNotNull("loading popup", main.loadingDialog.getParent());
        runUntil("update dialog", () -> main.getSupportFragmentManager().findFragmentByTag("upDate") != null);
        assertNull(main.loadingDialog.getParent());
        // the phone turns: the screen and its dialog are made again
        MainActivity turned = (MainActivity) SCREENS.get(SCREENS.size() - 1).recreate().get();
        DialogFragment dialog = (DialogFragment) turned.getSupportFragmentManager().findFragmentByTag("upDate");
        assertEquals("Version 1.2.0", ((TextView) dialog.getView().findViewById(R.id.tv_update_title)).getText().toString());
        // The fragment is removed only after the looper runs the close.
        dialog.getView().findViewById(R.id.img_close).performClick();
        idle(100);
        assertNull(turned.getSupportFragmentManager().findFragmentByTag("upDate"));
    }

    @Test
    public void remindDialogShownTwiceStaysShown() {
        MainActivity main = start();
        RemindDialog remind = new RemindDialog();
        remind.title = "Notice";
        // Showing the same dialog fragment twice must not leave it removed.
        for (int shown = 0; shown < 2; shown++) {
            remind.show(main.getSupportFragmentManager(), "remind");
            idle(100);
        }
        assertTrue(remind.isAdded());
        assertEquals("Notice", ((TextView) remind.getView().findViewById(R.id.tv_remind_title)).getText().toString());
    }

    @Test
    public void forcedUpdateDialogCannotBeClosed() throws Exception {
        // With version code 0 the check answers with a forced update; with 2, in the next test, it
        // answers that the app is the latest.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).setLongVersionCode(0);
        MainActivity main = start();
        runUntil("forced update dialog", () -> main.getSupportFragmentManager().findFragmentByTag("upDate") != null);
        idle(100);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("upDate");
        assertFalse(dialog.isCancelable());
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.img_close).getVisibility());
        // The update button opens the store page, and the forced dialog stays.
        dialog.getView().findViewById(R.id.dialog_tv_update).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(app).getNextStartedActivity().getDataString());
        idle(100);
        assertTrue(dialog.isAdded());
        assertEquals(0, main.updateAnimator.getBadgeNumber());
    }

    @Test
    public void manualCheckTellsLatestVersionOrFailure() throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).setLongVersionCode(2);
        MainActivity main = start();
        main.findViewById(R.id.tv_update).performClick();
        runUntil("latest toast", () -> main.getString(R.string.latest_version_tips).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, main.updateAnimator.getBadgeNumber());

        // With the backend stopped, the next check fails and shows the failure tips.
        backend.stop();
        main.findViewById(R.id.tv_update).performClick();
        runUntil("failure tips", () -> main.tipsDialog != null && main.tipsDialog.getParent() != null);
        assertEquals(main.getString(R.string.check_update_failed), main.tipsDialog.getTitle());
        assertNull(main.loadingDialog.getParent());
    }

    @Test
    public void drawerOpensAndItsItemsOpenStoreMailAndPages() {
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        // Registers an activity with a SENDTO mailto filter, so the feedback intent has somewhere
        // to resolve.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, mailto);
        MainActivity main = start();
        DrawerLayout drawer = main.findViewById(R.id.drawer_settings);
        main.findViewById(R.id.img_settings).performClick();
        // nothing draws here: the test plays the frames in which the drawer slides open
        for (int frame = 0; frame < 60 && !drawer.isDrawerOpen(main.findViewById(R.id.view_settings)); frame++) {
            idle(16);
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(main.findViewById(R.id.view_settings)));

        main.findViewById(R.id.tv_rate_us).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(app).getNextStartedActivity().getDataString());
        main.findViewById(R.id.tv_feedback).performClick();
        Intent feedback = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("mailto:support@mail.example", feedback.getDataString());
        for (String page : new String[]{"terms_of_service", "privacy_policy"}) {
            // Each page opens WebActivity, with the page name as its web_content extra.
            main.findViewById(page.equals("privacy_policy") ? R.id.tv_privacy_policy : R.id.tv_terms_of_service).performClick();
            Intent web = shadowOf(app).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(page, web.getStringExtra("web_content"));
        }
    }

    @Test
    public void noNetworkAndRepeatedTapsGiveTheirMessages() {
        MainActivity main = start();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Removing the active network makes connect show the check-network tips. The saved network
        // is put back afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        main.findViewById(R.id.btn_connect).performClick();
        assertNotNull(main.tipsDialog.getParent());
        assertEquals(main.getString(R.string.check_net_tips), main.tipsDialog.getContent());
        main.tipsDialog.findViewById(R.id.tv_remind_btn).performClick();
        assertNull(main.tipsDialog.getParent());

        shadowOf(cm).setActiveNetworkInfo(network);
        // Two quick taps: the second gives the repeat-click toast.
        main.findViewById(R.id.btn_connect).performClick();
        main.findViewById(R.id.btn_connect).performClick();
        assertEquals(main.getString(R.string.repeat_click_tips), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void connectErrorsShowChinaLimitDialogAndFailureTips() throws Exception {
        // With country "CN", connect ends in the China-limit dialog and the button is back to
        // connect.
        AppPrefs.getInstance().mmkv.putString("country_code", "CN");
        MainActivity main = start();
        main.findViewById(R.id.btn_connect).performClick();
        runUntil("China-limit dialog", () -> popup(main, ChinaLimitDialog.class) != null);
        assertEquals(main.getString(R.string.connect), text(main, R.id.btn_connect));
        popup(main, ChinaLimitDialog.class).findViewById(R.id.tv_dialog_limit_ok).performClick();
        assertNull(popup(main, ChinaLimitDialog.class));

        AppPrefs.getInstance().mmkv.putString("country_code", "us");
        // Country "us" with the backend stopped turns the same tap into the connection-failed
        // tips.
        backend.stop();
        main.findViewById(R.id.btn_connect).performClick();
        runUntil("failure tips", () -> main.tipsDialog != null && main.tipsDialog.getParent() != null);
        assertEquals(main.getString(R.string.connection_failed), main.tipsDialog.getTitle());
        main.tipsDialog.findViewById(R.id.tv_remind_btn).performClick();
        assertNull(main.tipsDialog.getParent());
    }

    static MainActivity start() {
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Lets main-looper work posted during setup run before the test reads the screen.
        idle(100);
        return main;
    }

    /** Builds the screen the app started with that intent; finishAll() closes it after the test. */
    static <T extends android.app.Activity> T start(Class<T> screen, Intent intent) {
        // setup takes the screen through create, start and resume. The controller is kept so
        // finishAll can destroy the screen.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        SCREENS.add(controller);
        return controller.get();
    }

    /**
     * Destroys the screens, so that their presenters leave the event bus, and empties the settings
     * (the app keeps them JVM-wide) before the next test.
     */
    static void finishAll() {
        for (ActivityController<?> screen : SCREENS) {
            screen.pause().stop().destroy();
        }
        SCREENS.clear();
        // Settings are shared by the whole JVM, so they are emptied here along with the screens.
        AppPrefs.getInstance().mmkv.clearAll();
    }

    static ConnectPresenter presenter(MainActivity main) {
        return (ConnectPresenter) main.presenter;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void idle(long ms) {
        // Advances the main looper's clock by ms, running the tasks that fall due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets the main looper and the app's background work run until done holds. */
    public static void runUntil(String what, BooleanSupplier done) throws InterruptedException {
        // The assertion fails with "no " plus what once 20 seconds have passed without done
        // holding.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            assertTrue("no " + what, System.currentTimeMillis() < deadline);
            idle(100);
            // The real sleep lets background threads progress between idles.
            Thread.sleep(20);
        }
    }

    /** The popup of that type shown over the activity, or null. */
    static <T extends View> T popup(android.app.Activity activity, Class<T> type) {
        // Only the decor view's direct children are searched, and the first one of the type is
        // returned.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (type.isInstance(decor.getChildAt(i))) {
                return type.cast(decor.getChildAt(i));
            }
        }
        return null;
    }

    /** Remote Config gets applock_control (null: none) on its next fetch, which is then activated. */
    private static void remoteConfig(String applockControl) throws InterruptedException {
        if (applockControl == null) {
            // The value is passed as a system property, which is cleared when null is given.
            System.clearProperty("remote_config.applock_control");
        } else {
            System.setProperty("remote_config.applock_control", applockControl);
        }
        Thread.sleep(2);
        FirebaseRemoteConfig config = RemoteAbTestConfig.getInstance().remoteConfig;
        // The fetch comes first and the activation second, so the newly fetched value is the one
        // that becomes active.
        config.fetchHandler.fetch();
        new ActivateAfterFetch(config).apply(null);
    }
}
