package com.kotlinpermissions;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for kotlin-permissions' attach step of ask(): attach() adds the PermissionFragment to the
 * activity under the tag "KotlinPermission" on the UI thread (at once when called there), then
 * releases KotlinPermissions.semaphore.
 */
public final class AttachFragmentAction {
    private final PermissionFragment fragment;
    private final FragmentActivity activity;
    private final Activity uiActivity;

    /** core is the request the fragment already holds through its queue. */
    public AttachFragmentAction(PermissionFragment fragment, FragmentActivity activity, KotlinPermissions.PermissionCore core,
            Activity uiActivity) {
        this.fragment = fragment;
        this.activity = activity;
        this.uiActivity = uiActivity;
    }

    public void attach() {
        uiActivity.runOnUiThread(() -> {
            activity.getSupportFragmentManager().beginTransaction().add(fragment, "KotlinPermission")
                    .commitNowAllowingStateLoss();
            KotlinPermissions.semaphore.release();
        });
    }
}
