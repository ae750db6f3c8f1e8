/*
 * Robolectric tests of setting up and using the lock pattern from inside the app: recording and
 * confirming a first pattern, unlocking through the splash gate that the tools screen opens, and
 * changing the pattern from settings. Strokes are drawn with Finger.draw on the 3x3 grid. The
 * screens a step starts are found with Finger.started, which consumes queued start intents up to
 * its match, so each test looks for screens in the order they were started. setUpLock puts the app
 * in the state a finished setup leaves, so the later tests skip recording.
 */
package ralvidor.connect.freevpn.key.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.ads.TestAds;
import app.vpn.free.core.lock.util.PatternStore;
import module.app.base.lib.lock.manager.LockManager;
import ralvidor.connect.freevpn.key.R;
import ralvidor.connect.freevpn.key.lock.activity.ChangePasswordActivity;
import ralvidor.connect.freevpn.key.lock.activity.DefinePasswordActivity;
import ralvidor.connect.freevpn.key.lock.activity.LockMainActivity;
import ralvidor.connect.freevpn.key.lock.activity.SettingsActivity;
import ralvidor.connect.freevpn.key.lock.activity.SplashUnlockActivity;
import ralvidor.connect.freevpn.key.lock.service.LockService;
import ralvidor.connect.freevpn.key.lock.view.LockPatternView;
import ralvidor.connect.freevpn.key.ui.activity.MainActivity;
import ralvidor.connect.freevpn.key.ui.activity.ToolsActivity;

@RunWith(RobolectricTestRunner.class)
public class LockSetupTest {

    /**
     * Rebinds LockManager's preferences to this test's application, so no pattern or lock state
     * from an earlier test leaks in.
     */
    @Before
    public void setUp() {
        Finger.freshLockPrefs();
        // No ad units are configured: the tool ad fails at once and the tool opens.
        TestAds.use("");
    }

    @Test
    public void definePasswordRecordsConfirmsAndTurnsTheLockOn() {
        // A fresh define screen starts with the recording intro as its tip.
        DefinePasswordActivity define = Robolectric.buildActivity(DefinePasswordActivity.class).setup().get();
        LockPatternView view = define.findViewById(R.id.lock_pattern_view);
        TextView tip = define.findViewById(R.id.lock_tip);
        assertEquals(define.getString(R.string.lock_recording_intro_header), tip.getText().toString());

        // Three cells are too few: the tip asks for at least 4, and nothing is recorded.
        Finger.draw(view, 0, 1, 2);
        assertTrue(tip.getText().toString(), tip.getText().toString().contains("at least 4"));
        Finger.draw(view, 0, 1, 2, 5, 8);
        assertTrue(tip.getText().toString().contains("again to confirm"));
        // A different second drawing does not match; the view shows Wrong and is reset to Correct
        // within 600 ms.
        Finger.draw(view, 0, 3, 6, 7);
        assertTrue(tip.getText().toString().contains("do not match"));
        assertEquals(LockPatternView.DisplayMode.Wrong, view.getDisplayMode());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(LockPatternView.DisplayMode.Correct, view.getDisplayMode());
        // After the mismatch the screen records again, so the pattern is drawn once to record it
        // and once to confirm it.
        Finger.draw(view, 0, 1, 2, 5, 8);
        Finger.draw(view, 0, 1, 2, 5, 8);

        // The stored pattern is the confirmed one, cells 0, 1, 2, 5, 8.
        assertTrue(new PatternStore(define).verify(PatternStore.stringToPattern("01258")));
        SharedPreferences prefs = LockManager.getInstance().preferences;
        assertTrue(prefs.getBoolean("app_lock_state", false));
        // The default is true, so this passes only if is_lock was actually written as false.
        assertFalse(prefs.getBoolean("is_lock", true));
        // Finishing setup starts LockService, and it is the first service started in this test.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LockService.class.getName(), service.getComponent().getClassName());
        assertNotNull(Finger.started(define, LockMainActivity.class));
        assertTrue(define.isFinishing());

        // A second define screen checks its other way out: the VPN tab opens MainActivity and
        // closes the screen.
        DefinePasswordActivity again = Robolectric.buildActivity(DefinePasswordActivity.class).setup().get();
        again.findViewById(R.id.layout_tab_vpn).performClick();
        assertNotNull(Finger.started(again, MainActivity.class));
        assertTrue(again.isFinishing());
    }

    @Test
    public void toolsOpensSplashUnlockWhichOpensTheLockListOnTheRightPattern() {
        setUpLock("0124");
        ToolsActivity tools = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        // Idling runs what the click posted; with no ad units configured, the tool opens right
        // away.
        tools.findViewById(R.id.tv_applock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent unlock = Finger.started(tools, SplashUnlockActivity.class);
        assertNotNull(unlock);

        SplashUnlockActivity splash = Robolectric.buildActivity(SplashUnlockActivity.class, unlock).setup().get();
        LockPatternView view = splash.findViewById(R.id.unlock_lock_view);
        // Wrong pattern: Wrong mode, reset within 600 ms, and the gate stays open.
        Finger.draw(view, 0, 1, 2, 5);
        assertEquals(LockPatternView.DisplayMode.Wrong, view.getDisplayMode());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(LockPatternView.DisplayMode.Correct, view.getDisplayMode());
        assertFalse(splash.isFinishing());
        // The saved pattern opens the lock list and closes the gate.
        Finger.draw(view, 0, 1, 2, 4);
        assertNotNull(Finger.started(splash, LockMainActivity.class));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void settingsChangesThePatternBehindTheOldOne() {
        setUpLock("0124");
        LockMainActivity lockMain = Robolectric.buildActivity(LockMainActivity.class).setup().get();
        lockMain.findViewById(R.id.btn_setting).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                Finger.started(lockMain, SettingsActivity.class)).setup().get();

        // The change button starts both the unlock gate and the change screen.
        settings.changePasswordButton.performClick();
        // Finger.started drops every intent before its match, so the gate is looked for first;
        // this relies on the gate being started before the change screen.
        Intent gate = Finger.started(settings, SplashUnlockActivity.class);
        Intent change = Finger.started(settings, ChangePasswordActivity.class);
        assertEquals("lock_from_setting", gate.getStringExtra("lock_from"));
        // The gate is checked with the old pattern before the change screen is used.
        SplashUnlockActivity splash = Robolectric.buildActivity(SplashUnlockActivity.class, gate).setup().get();
        Finger.draw(splash.findViewById(R.id.unlock_lock_view), 0, 1, 2, 4);
        assertTrue(splash.isFinishing());

        // The new pattern is cells 6, 7, 8, 5; the first drawing records it.
        ActivityController<ChangePasswordActivity> screen = Robolectric.buildActivity(ChangePasswordActivity.class, change).setup();
        Finger.draw(screen.get().findViewById(R.id.lock_pattern_view), 6, 7, 8, 5);
        // the phone turns before the pattern is confirmed
        ChangePasswordActivity changer = screen.recreate().get();
        // The second drawing counts as the confirmation only if the recorded first drawing
        // survived the recreation.
        Finger.draw(changer.findViewById(R.id.lock_pattern_view), 6, 7, 8, 5);
        assertEquals(Activity.RESULT_OK, shadowOf(changer).getResultCode());
        assertTrue(changer.isFinishing());

        // A gate opened as from the lock main screen, to show that the saved pattern has really
        // changed.
        Intent tools = new Intent(settings, SplashUnlockActivity.class)
                .putExtra("lock_package_name", settings.getPackageName())
                .putExtra("lock_from", "lock_from_lock_main_activity");
        SplashUnlockActivity next = Robolectric.buildActivity(SplashUnlockActivity.class, tools).setup().get();
        // The old pattern no longer opens the lock list; the new one does.
        Finger.draw(next.findViewById(R.id.unlock_lock_view), 0, 1, 2, 4);
        assertNull(Finger.started(next, LockMainActivity.class));
        Finger.draw(next.findViewById(R.id.unlock_lock_view), 6, 7, 8, 5);
        assertNotNull(Finger.started(next, LockMainActivity.class));

        // Back from settings returns to MainActivity and closes settings.
        settings.onBackPressed();
        assertNotNull(Finger.started(settings, MainActivity.class));
        assertTrue(settings.isFinishing());
    }

    /** The lock as DefinePasswordActivity leaves it: the pattern saved and is_lock cleared. */
    private static void setUpLock(String pattern) {
        new PatternStore(RuntimeEnvironment.getApplication()).savePattern(PatternStore.stringToPattern(pattern));
        // apply updates the in-memory preferences at once, so screens built next in the same test
        // read these values.
        LockManager.getInstance().preferences.edit().putBoolean("app_lock_state", true).putBoolean("is_lock", false).apply();
    }
}
