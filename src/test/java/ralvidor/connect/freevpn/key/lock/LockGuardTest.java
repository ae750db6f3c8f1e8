/*
 * Robolectric tests of the app lock as it guards other apps: listing installed apps and saving a
 * lock toggle, LockService catching a locked app brought to the front, the unlock screen checking
 * the pattern, and MainActivity starting the lock services when remote config allows. Fake
 * packages are installed through the shadow package manager. Foreground switches are fed in as
 * usage-stats events, and the main looper is idled long enough for the service's periodic check to
 * see them. Lock flags live in LitePal rows of CommLockInfo, the pattern in PatternStore, and the
 * lock switch in LockManager's preferences.
 */
package ralvidor.connect.freevpn.key.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.firebase.remoteconfig.ActivateAfterFetch;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ads.TestAds;
import app.misc.RemoteAbTestConfig;
import app.vpn.free.core.lock.util.PatternStore;
import module.app.base.lib.lock.manager.LockManager;
import ralvidor.connect.freevpn.key.Phone;
import ralvidor.connect.freevpn.key.R;
import ralvidor.connect.freevpn.key.lock.activity.LockMainActivity;
import ralvidor.connect.freevpn.key.lock.activity.SysAppFragment;
import ralvidor.connect.freevpn.key.lock.activity.UnlockAppActivity;
import ralvidor.connect.freevpn.key.lock.activity.UserAppFragment;
import ralvidor.connect.freevpn.key.lock.data.CommLockInfo;
import ralvidor.connect.freevpn.key.lock.service.LoadAppListService;
import ralvidor.connect.freevpn.key.lock.service.LockService;
import ralvidor.connect.freevpn.key.lock.view.LockPatternView;
import ralvidor.connect.freevpn.key.ui.activity.MainActivity;
import ralvidor.connect.freevpn.key.ui.activity.MainActivityTest;

@RunWith(RobolectricTestRunner.class)
public class LockGuardTest {
    /**
     * Package names of fake apps put on the phone by install or reported in front by toFront.
     */
    private static final String NOTES = "com.example.notes";
    private static final String CLOCK = "com.example.clock";

    private Application app;

    /**
     * Rebinds LockManager to this test's application, so preferences written in an earlier test
     * are not read here.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Finger.freshLockPrefs();
        TestAds.use("");
    }

    /**
     * Only a test that set the remote value pays for the refetch; clearing it keeps later tests
     * from seeing the app lock enabled.
     */
    @After
    public void tearDown() throws InterruptedException {
        if (System.getProperty("remote_config.applock_control") != null) {
            applockControl(null);
        }
    }

    @Test
    public void lockListShowsTheInstalledAppsAndATogglePersists() throws InterruptedException {
        // One banner unit for the lock list's banner slot, so the banner layout gets a child view.
        TestAds.use("{'ad_lock_banner':{'units':[{'network':'admob','format':'banner','unit_id':'lock','price':1}]}}");
        // NOTES is a user app and CLOCK is flagged FLAG_SYSTEM; the list splits them between the
        // user tab (page 0) and the system tab (page 1).
        install(NOTES, false);
        install(CLOCK, true);
        LockMainActivity lockMain = openLockList();
        UserAppFragment user = (UserAppFragment) lockMain.pagerAdapter.getItem(0);
        SysAppFragment sys = (SysAppFragment) lockMain.pagerAdapter.getItem(1);
        assertEquals(NOTES, user.adapter.items.get(0).getPackageName());
        assertEquals(1, user.adapter.items.size());
        assertEquals(CLOCK, sys.adapter.items.get(0).getPackageName());
        assertEquals(1, sys.adapter.items.size());
        // Tapping the row toggles the lock, and the flag must be written to the LitePal row, not
        // just kept in the adapter.
        user.recyclerView.getChildAt(0).performClick();
        assertTrue(DataSupport.where("packageName = ?", NOTES).find(CommLockInfo.class).get(0).isLocked());
        assertTrue(((ViewGroup) lockMain.findViewById(R.id.layout_banner_ad)).getChildCount() > 0);
        // Loading the list again keeps the lock flags of the apps still there.
        assertTrue(((UserAppFragment) openLockList().pagerAdapter.getItem(0)).adapter.items.get(0).isLocked());
    }

    /** LockMainActivity as the app opens it, once its list has loaded off the main thread. */
    private static LockMainActivity openLockList() throws InterruptedException {
        LockMainActivity lockMain = Robolectric.buildActivity(LockMainActivity.class).setup().get();
        // The list loads off the main thread and sets pagerAdapter when done; idling afterwards
        // lets the fragments bind their adapters.
        MainActivityTest.runUntil("app list", () -> lockMain.pagerAdapter != null);
        ShadowLooper.idleMainLooper();
        return lockMain;
    }

    @Test
    public void lockedAppInFrontOpensUnlockScreenAndTheRightPatternLetsItThrough() throws Exception {
        // The saved pattern is cells 0, 1, 2, 4 in Finger's row-by-row numbering; 0, 1, 2, 5 below
        // is the near miss.
        new PatternStore(app).savePattern(PatternStore.stringToPattern("0124"));
        CommLockInfo notes = new CommLockInfo(NOTES, false);
        notes.setLocked(true);
        notes.save();
        // LockService must be running before the app comes to the front, or nothing watches the
        // usage events.
        ServiceController<LockService> service = Robolectric.buildService(LockService.class).create().startCommand(0, 1);
        // The service sees the locked app in front and starts the unlock screen, which is checked
        // as the next started activity.
        toFront(NOTES);
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(UnlockAppActivity.class.getName(), lock.getComponent().getClassName());

        toFront(app.getPackageName());
        UnlockAppActivity unlock = Robolectric.buildActivity(UnlockAppActivity.class, lock).setup().get();
        assertTrue(unlock.contentView.getBackground() instanceof BitmapDrawable);
        LockPatternView view = unlock.patternView;
        // A wrong pattern shows the error tip and the Wrong mode; the view falls back to Correct
        // within 600 ms of main-looper time.
        Finger.draw(view, 0, 1, 2, 5);
        assertEquals(unlock.getString(R.string.password_error_count), unlock.tipText.getText().toString());
        assertEquals(LockPatternView.DisplayMode.Wrong, view.getDisplayMode());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(LockPatternView.DisplayMode.Correct, view.getDisplayMode());
        Finger.draw(view, 0, 1, 2, 4);
        // Runs what the correct pattern posted, so the finish and the service's record of the
        // unlock have happened before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(unlock.isFinishing());
        assertEquals(NOTES, service.get().lastUnlockApp);
        assertTrue(DataSupport.where("packageName = ?", NOTES).find(CommLockInfo.class).get(0).isSetUnLock());
        // Right after unlocking, NOTES in front starts nothing, because its row is marked as
        // unlocked.
        toFront(NOTES);
        assertNull(shadowOf(app).getNextStartedActivity());
        // Once the user has gone on to another app, the guarded one asks again.
        toFront(CLOCK);
        toFront(NOTES);
        assertEquals(UnlockAppActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainStartsTheLockServicesWhenRemoteConfigAllows() throws InterruptedException {
        // Sets the remote value, then runs a fetch and activation so the app reads it when
        // MainActivity starts.
        applockControl("1");
        LockManager.getInstance().preferences.edit().putBoolean("app_lock_state", true).apply();
        // MainActivity is built on a phone where VPN consent is given and the engine services can
        // be bound.
        Phone.allowVpnAndEngines();
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        List<String> started = new ArrayList<>();
        // Collects the class names of every service started so far, so the assertion message lists
        // them all on failure.
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            started.add(intent.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(LoadAppListService.class.getName()));
        assertTrue(started.toString(), started.contains(LockService.class.getName()));
    }

    /** Usage stats report the app coming to the front; LockService's next look sees it. */
    private void toFront(String packageName) throws InterruptedException {
        // Usage events get the current wall-clock time, so the newest toFront is the latest event
        // the service can find.
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addEvent(packageName, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        // Keeps two toFront calls in a row from sharing a millisecond timestamp, so their order
        // stays clear.
        Thread.sleep(2);
        // Idling for two check intervals makes sure at least one of the service's scheduled checks
        // falls after the event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * LockService.CHECK_INTERVAL));
    }

    /** The remote config value as the app's next fetch and activation give it (null: none). */
    private static void applockControl(String value) throws InterruptedException {
        // null clears the property, so the next fetch gives no value for this key.
        if (value == null) {
            System.clearProperty("remote_config.applock_control");
        } else {
            System.setProperty("remote_config.applock_control", value);
        }
        FirebaseRemoteConfig config = RemoteAbTestConfig.getInstance().remoteConfig;
        Thread.sleep(2);
        // Runs the fetch and then the activation directly on this thread, so the new value is live
        // when the method returns.
        config.fetchHandler.fetch();
        new ActivateAfterFetch(config).apply(null);
    }

    /** An app with a launcher screen, as the package manager reports it. */
    private void install(String packageName, boolean system) {
        // Installs the package and gives it a MAIN/LAUNCHER activity, so a query for launcher
        // activities returns it.
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The flag decides whether the app lands on the user tab or the system tab.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        packages.installPackage(info);
        ComponentName screen = new ComponentName(packageName, packageName + ".Main");
        packages.addActivityIfNotPresent(screen);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(screen, launcher);
    }
}
