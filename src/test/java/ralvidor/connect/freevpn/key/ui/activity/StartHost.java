package ralvidor.connect.freevpn.key.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allen.library.manage.RxUrlManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.domain.DomainManager;
import app.misc.AppPrefs;
import backend.Backend;
import ralvidor.connect.freevpn.key.Phone;

/**
 * The README's start command (mvn -q test -Dtest=StartHost; its name keeps it out of mvn test):
 * plays the phone for the app with the backend replacement running. It starts the app twice
 * from its launcher (the first start fetches the ad config, the second shows the loading ad) and
 * prints what each screen shows, from the splash to the main screen; the user closes each ad.
 */
@RunWith(RobolectricTestRunner.class)
public class StartHost {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start(0);
        AppPrefs.getInstance().mmkv.encode("recently_domain", "localhost:" + backend.port());
        // What App.onCreate makes of recently_domain, the app being up before the backend.
        RxUrlManager.getInstance().urlMap.put("rx_default_url_key", DomainManager.getInstance().getBaseUrl());
        Phone.allowVpnAndEngines();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int start = 1; start <= 2; start++) {
            System.out.println("== start " + start);
            List<ActivityController<? extends Activity>> screens = new ArrayList<>();
            for (Intent next = launcher; next != null; ) {
                ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
                // As on a phone, the screens that finished stop once the next one shows.
                for (ActivityController<? extends Activity> left : screens) {
                    if (left.get().isFinishing() && !left.get().isDestroyed()) {
                        left.pause().stop().destroy();
                    }
                }
                screens.add(screen);
                next = null;
                for (int second = 1; second <= 30 && next == null; second++) {
                    // A second on the phone's clock, and some real time for the app's network threads.
                    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                    Thread.sleep(250);
                    boolean main = screen.get() instanceof MainActivity;
                    if (second == (main ? 3 : 1)) {
                        show(screen.get());
                    }
                    if (main && second == 3) {
                        break;
                    }
                    // The user closes an ad screen (held until it lets go).
                    if (second >= 2 && !main && !(screen.get() instanceof WelcomeActivity)) {
                        screen.get().onBackPressed();
                    }
                    next = shadowOf(app).getNextStartedActivity();
                    if (next == null && screen.get().isFinishing() && !screen.get().isDestroyed()) {
                        screen.pause().stop().destroy();
                        next = shadowOf(app).getNextStartedActivity();
                    }
                }
            }
            // The user leaves the app.
            for (ActivityController<? extends Activity> screen : screens) {
                if (!screen.get().isDestroyed()) {
                    screen.pause().stop().destroy();
                }
            }
        }
        backend.stop();
    }

    private static void show(Activity screen) {
        List<String> texts = new ArrayList<>();
        visibleTexts(screen.getWindow().getDecorView(), texts);
        System.out.println(screen.getClass().getName().replace(screen.getPackageName() + ".", "") + ": "
                + String.join(" | ", texts));
    }

    private static void visibleTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            visibleTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
