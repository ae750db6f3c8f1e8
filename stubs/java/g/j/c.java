package g.j;

import androidx.fragment.app.FragmentActivity;

import com.kotlinpermissions.PermissionFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * Stand-in for kotlin-permissions' KotlinPermissions under its obfuscated name. Field a: the
 * semaphore that lets one request run at a time.
 */
public final class c {
    public static final Semaphore a = new Semaphore(1);

    private c() {
    }

    /**
     * Stand-in for kotlin-permissions' PermissionCore: one request. a: the activity; b: the
     * permissions; c, d, e: the accepted, denied and denied-for-ever callbacks (held strongly);
     * f: the listener PermissionFragment answers through, which hands on to a(...).
     */
    public static final class a {
        public final WeakReference<FragmentActivity> a;
        public List<String> b = new ArrayList<>();
        public d c;
        public d d;
        public d e;
        public final PermissionFragment.Listener f = this::a;

        public a(FragmentActivity activity) {
            this.a = new WeakReference<>(activity);
        }

        /** onReceivedPermissionResult: each non-empty group goes to its callback (null = none). */
        public void a(List<String> accepted, List<String> foreverDenied, List<String> denied) {
            answer(c, accepted);
            answer(e, foreverDenied);
            answer(d, denied);
        }

        private static void answer(d callback, List<String> permissions) {
            if (callback != null && permissions != null && !permissions.isEmpty()) {
                callback.a(Collections.unmodifiableList(permissions));
            }
        }
    }
}
