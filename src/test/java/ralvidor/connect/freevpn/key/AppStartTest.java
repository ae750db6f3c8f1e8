/*
 * Smoke test of app launch. The test application must be App, WelcomeActivity must start
 * MainActivity within 30 simulated seconds, and the main screen must then stay open with the
 * connect label on its connect button.
 */
package ralvidor.connect.freevpn.key;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ralvidor.connect.freevpn.key.base.App;
import ralvidor.connect.freevpn.key.ui.activity.MainActivity;
import ralvidor.connect.freevpn.key.ui.activity.WelcomeActivity;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensWelcomeThenMain() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        Phone.allowVpnAndEngines();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = null;
        // The loop idles the main looper one simulated second at a time, 30 times at most, and
        // stops as soon as the welcome screen has started something.
        for (int i = 0; i < 30 && next == null; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            next = shadowOf(welcome).getNextStartedActivity();
        }
        assertNotNull("WelcomeActivity opened nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built from the started intent, so it gets whatever WelcomeActivity put
        // in it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Pending main-thread tasks run first, so a screen that closes itself during startup would
        // fail the next check.
        ShadowLooper.idleMainLooper();
        assertFalse(main.isFinishing());
        TextView connect = main.findViewById(R.id.btn_connect);
        assertEquals(main.getString(R.string.connect), connect.getText().toString());
    }
}
