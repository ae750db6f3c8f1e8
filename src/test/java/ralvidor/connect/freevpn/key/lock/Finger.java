package ralvidor.connect.freevpn.key.lock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import module.app.base.lib.lock.manager.LockManager;
import ralvidor.connect.freevpn.key.lock.view.LockPatternView;

/**
 * What the user's finger and the phone do for the lock tests: strokes over the pattern grid
 * (cells 0..8, row by row) and the screens the app starts.
 */
final class Finger {
    private Finger() {
    }

    /** The lock preferences of this test's app (LockManager outlives the app between tests). */
    static void freshLockPrefs() {
        Application app = RuntimeEnvironment.getApplication();
        LockManager.getInstance().context = app;
        LockManager.getInstance().preferences = PreferenceManager.getDefaultSharedPreferences(app);
    }

    /** One stroke through the cells' centres: down on the first, moves, up on the last. */
    static void draw(LockPatternView view, int... cells) {
        float cellWidth = view.getWidth() / 3f;
        float cellHeight = view.getHeight() / 3f;
        long down = SystemClock.uptimeMillis();
        for (int n = 0; n <= cells.length; n++) {
            int cell = cells[Math.min(n, cells.length - 1)];
            int action = n == 0 ? MotionEvent.ACTION_DOWN : n < cells.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            MotionEvent event = MotionEvent.obtain(down, down + n * 20L, action,
                    (cell % 3 + 0.5f) * cellWidth, (cell / 3 + 0.5f) * cellHeight, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** The latest screen of the class that was started (later starts are dropped), or null. */
    static Intent started(Activity activity, Class<?> screen) {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }
}
