/*
 * Opens the tools page, the speed test and the legal web pages the way MainActivity starts them.
 * fromMain builds a fresh MainActivity, clicks a view and returns the intent it started, and the
 * test then builds the target activity from that intent. setUp goes once through the splash with a
 * backend that it stops right after, then clears the pending ad flag and the is_lock preference,
 * both of which outlive a single test. closeAd plays the user closing an ad screen. Both click and
 * closeAd drain the main looper, so follow-up starts and dialogs are recorded before the next
 * assertion.
 */
package ralvidor.connect.freevpn.key.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Process;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;


import ad.data.AdPosition;
import ad.model.Ad2;
import app.ads.AdCacheManager;
import app.ads.TestAds;
import app.ads.core.AdLoadListener;
import app.ui.ads.MainAdLoader;
import backend.Backend;
import module.app.base.lib.lock.manager.LockManager;
import ralvidor.connect.freevpn.key.Phone;
import ralvidor.connect.freevpn.key.R;
import ralvidor.connect.freevpn.key.lock.activity.DefinePasswordActivity;
import ralvidor.connect.freevpn.key.lock.activity.SplashUnlockActivity;
import ralvidor.connect.freevpn.key.scanner.PdfScannerActivity;

/** Tools, speed test and legal pages, each opened from MainActivity as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class ToolsScreensTest {
    /**
     * settingsOffers registers an activity for this action so the intent resolves on Robolectric's
     * package manager.
     */
    private static final String USAGE_ACCESS = "android.settings.USAGE_ACCESS_SETTINGS";
    /**
     * The application context, used for the package manager, the app ops service and the package
     * name.
     */
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Phone.allowVpnAndEngines();
        // No ad cached or loading; the ad config as the app fetches it at start.
        TestAds.use("");
        // The backend is needed only for the splash start; finally stops it even if that start
        // throws.
        Backend backend = MainActivityTest.freshInstallWithBackend();
        try {
            MainActivityTest.startFromSplash();
        } finally {
            backend.stop();
        }
        // The splash run may leave the flag set, and clearing it lets tests such as the speed test
        // check that their own back press sets it.
        MainAdLoader.pending.set(false);
        // The lock prefs live as long as the process: no pattern set up yet.
        LockManager.getInstance().preferences.edit().remove("is_lock").commit();
    }

    @Test
    public void pdfScannerOpensAfterTheToolAd() {
        ToolsActivity tools = openTools();
        click(tools.findViewById(R.id.tv_pdf_scanner));
        // The first start after the click is the tool ad; a null peek proves the scanner waits
        // until the ad closes.
        Intent ad = shadowOf(tools).getNextStartedActivity();
        assertNotNull("no tool ad", ad);
        assertNull(shadowOf(tools).peekNextStartedActivity());
        closeAd(ad);
        // Once the ad is finished and the looper drained, ToolsActivity goes on to the scanner.
        assertEquals(PdfScannerActivity.class.getName(), shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appLockAsksUsageAccessThenDefinesThePattern() throws Exception {
        ToolsActivity tools = openTools();
        // Access is refused before the click, so the app asks through its dialog instead of
        // opening the pattern screen.
        setUsageAccess(AppOpsManager.MODE_IGNORED);
        settingsOffers(USAGE_ACCESS);
        click(tools.findViewById(R.id.tv_applock));
        // Here a tool ad comes first and must be closed before the dialog appears; appLockBranches
        // swaps the ad config and gets the dialog at once.
        closeAd(shadowOf(tools).getNextStartedActivity());
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        Intent settings = shadowOf(tools).getNextStartedActivity();
        assertEquals(USAGE_ACCESS, settings.getAction());
        // Access is granted before the result arrives, because the app checks the mode again when
        // settings return, even on RESULT_CANCELED.
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        shadowOf(tools).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(DefinePasswordActivity.class.getName(), shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
        // ToolsActivity finishes itself after handing over to the pattern screen.
        assertTrue(tools.isFinishing());
    }

    @Test
    public void appLockBranches() throws Exception {
        // With this ad config no tool ad is started, so each click leads straight to the dialog or
        // the next screen.
        TestAds.use("{}");
        // Access refused in the settings: a toast, and no pattern screen.
        settingsOffers(USAGE_ACCESS);
        setUsageAccess(AppOpsManager.MODE_IGNORED);
        ToolsActivity tools = openTools();
        click(tools.findViewById(R.id.tv_applock));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // Access is still refused when settings return, so the app shows a toast and starts
        // nothing.
        shadowOf(tools).receiveResult(shadowOf(tools).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tools).getNextStartedActivity());
        // With access: the pattern screen at once.
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        click(tools.findViewById(R.id.tv_applock));
        assertEquals(DefinePasswordActivity.class.getName(), shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
        // Once set up: unlock first, for this app, from the lock list.
        LockManager.getInstance().preferences.edit().putBoolean("is_lock", false).commit();
        // With is_lock stored, even as false, a new tools screen sends the click to the unlock
        // screen instead of defining a pattern.
        tools = openTools();
        click(tools.findViewById(R.id.tv_applock));
        Intent unlock = shadowOf(tools).getNextStartedActivity();
        assertEquals(SplashUnlockActivity.class.getName(), unlock.getComponent().getClassName());
        // The unlock screen is told which package to unlock and that it was opened from the lock
        // list.
        assertEquals(app.getPackageName(), unlock.getStringExtra("lock_package_name"));
        assertEquals("lock_from_lock_main_activity", unlock.getStringExtra("lock_from"));
    }

    @Test
    public void speedTestShowsThePageAndTheSpeedAd() {
        // The speed test is built from the intent MainActivity starts for its speed test icon.
        SpeedTestActivity speed = Robolectric.buildActivity(SpeedTestActivity.class, fromMain(R.id.img_speedtest)).setup().get();
        // Idling lets the posted page load and the ad binding run before the checks.
        ShadowLooper.idleMainLooper();
        WebView web = speed.findViewById(R.id.web_view);
        assertEquals("https://www.speakeasy.net/speedtest/", shadowOf(web).getLastLoadedUrl());
        ProgressBar progress = speed.findViewById(R.id.web_load_progress);
        // Progress is fed through the captured chrome client: a middle value moves the bar, and
        // 100 hides it along with the loading animation.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, progress.getProgress());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.GONE, speed.findViewById(R.id.lottie_view).getVisibility());
        // A non-empty ad title shows the speed ad was bound into the page.
        assertTrue(((TextView) speed.findViewById(R.id.ad_title)).getText().length() > 0);
        // MAIN_BACK waits in the cache for the way home.
        Ad2[] mainBack = new Ad2[1];
        // The listener must be called before loadAd returns, since the slot is checked on the next
        // line.
        AdCacheManager.loadAd(app, AdPosition.MAIN_BACK, new AdLoadListener() {
            @Override
            public void onAdLoaded(Ad2 ad) {
                mainBack[0] = ad;
            }
        }, true, null, false, false);
        assertNotNull(mainBack[0]);
        click(speed.findViewById(R.id.btn_back));
        assertTrue(speed.isFinishing());
        // Back from the speed test sets the pending flag that setUp cleared.
        assertTrue(MainAdLoader.pending.get());
    }

    @Test
    public void legalPagesOpenInWebActivity() {
        // Privacy policy is only checked by its web_content extra; the terms page is built and
        // exercised fully.
        Intent intent = fromMain(R.id.tv_privacy_policy);
        assertEquals("privacy_policy", intent.getStringExtra("web_content"));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, fromMain(R.id.tv_terms_of_service)).setup().get();
        WebView view = web.findViewById(R.id.webView);
        ShadowWebView page = shadowOf(view);
        assertEquals("https://legal-docs.example/term", page.getLastLoadedUrl());
        page.getWebChromeClient().onReceivedTitle(view, "Terms of service");
        assertEquals("Terms of service", ((TextView) web.findViewById(R.id.web_title)).getText().toString());
        page.getWebChromeClient().onProgressChanged(view, 30);
        assertEquals(30, ((ProgressBar) web.findViewById(R.id.web_load_progress)).getProgress());
        // Web links return true and load in the same view, starting no other activity.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(view, "https://legal-docs.example/more"));
        assertEquals("https://legal-docs.example/more", page.getLastLoadedUrl());
        assertNull(shadowOf(web).getNextStartedActivity());
        // Other schemes are handed to the system as a started intent carrying the URI.
        page.getWebViewClient().shouldOverrideUrlLoading(view, "mailto:legal@example.com");
        assertEquals("mailto:legal@example.com", shadowOf(web).getNextStartedActivity().getDataString());
        // A download is not fetched in place but opened as ACTION_VIEW on its URL.
        page.getDownloadListener().onDownloadStart("https://legal-docs.example/terms.pdf", "ua", "", "application/pdf", 1);
        Intent download = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://legal-docs.example/terms.pdf", download.getDataString());
        click(web.findViewById(R.id.back_btn));
        assertTrue(web.isFinishing());
    }

    /** Clicks the view on a new MainActivity and returns what it started. */
    private Intent fromMain(int viewId) {
        // A new MainActivity each call keeps earlier screens from affecting which intent is
        // recorded.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Starts made during setup and idling are cleared, so the intent read next is the click's;
        // assertNotNull fails if the click started nothing.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(viewId).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /** Opens the tools from MainActivity and lets the preloaded TOOL_AD arrive. */
    private ToolsActivity openTools() {
        Intent intent = fromMain(R.id.img_tools);
        assertEquals(ToolsActivity.class.getName(), intent.getComponent().getClassName());
        ToolsActivity tools = Robolectric.buildActivity(ToolsActivity.class, intent).setup().get();
        // Idling delivers the preloaded tool ad before callers click.
        ShadowLooper.idleMainLooper();
        return tools;
    }

    private static void click(View view) {
        // performClick returns false when the view has no click listener, so a wrong or unwired
        // view fails here.
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper();
    }

    /** The user closes the full-screen ad that the intent opened. */
    @SuppressWarnings("unchecked")
    private static void closeAd(Intent ad) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(ad.getComponent().getClassName());
            // Setup then finish plays the user closing the ad, and the caller's screen reacts on
            // the looper pass that follows.
            Robolectric.buildActivity(type, ad).setup().get().finish();
        } catch (ClassNotFoundException e) {
            // A component class missing from the classpath fails the test with its cause attached.
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
    }

    private void setUsageAccess(int mode) {
        // The app reads the usage-stats op for this uid and package to decide whether usage access
        // is granted.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    /** The phone's settings app answers the action. */
    private void settingsOffers(String action) throws Exception {
        // addActivityIfNotPresent means calling this twice adds no second settings activity.
        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.UsageAccessSettings");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(settings);
        IntentFilter filter = new IntentFilter(action);
        // Implicit startActivity intents carry CATEGORY_DEFAULT, so only a filter with it matches.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(settings, filter);
    }
}
