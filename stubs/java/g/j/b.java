package g.j;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.kotlinpermissions.PermissionFragment;

/**
 * Stand-in for kotlin-permissions' attach step of ask() under its obfuscated name: c() adds the
 * PermissionFragment to the activity under the tag "KotlinPermission" on the UI thread (at once
 * when called there), then releases the semaphore c.a.
 */
public final class b {
    private final PermissionFragment fragment;
    private final FragmentActivity activity;
    private final Activity uiActivity;

    /** core is the request the fragment already holds through its queue. */
    public b(PermissionFragment fragment, FragmentActivity activity, c.a core, Activity uiActivity) {
        this.fragment = fragment;
        this.activity = activity;
        this.uiActivity = uiActivity;
    }

    public void c() {
        uiActivity.runOnUiThread(() -> {
            activity.getSupportFragmentManager().beginTransaction().add(fragment, "KotlinPermission")
                    .commitNowAllowingStateLoss();
            c.a.release();
        });
    }
}
