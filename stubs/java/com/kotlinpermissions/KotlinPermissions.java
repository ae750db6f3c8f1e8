package com.kotlinpermissions;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * Stand-in for kotlin-permissions' KotlinPermissions. Field semaphore: lets one request run at a
 * time.
 */
public final class KotlinPermissions {
    public static final Semaphore semaphore = new Semaphore(1);

    private KotlinPermissions() {
    }

    /**
     * Stand-in for kotlin-permissions' PermissionCore: one request. The accepted, denied and
     * denied-for-ever callbacks are held strongly; listener is the one PermissionFragment answers
     * through, which hands on to onReceivedPermissionResult(...).
     */
    public static final class PermissionCore {
        public final WeakReference<FragmentActivity> activityReference;
        public List<String> permissions = new ArrayList<>();
        public ResponsePermissionCallback acceptedCallback;
        public ResponsePermissionCallback deniedCallback;
        public ResponsePermissionCallback foreverDeniedCallback;
        public final PermissionFragment.PermissionListener listener = this::onReceivedPermissionResult;

        public PermissionCore(FragmentActivity activity) {
            this.activityReference = new WeakReference<>(activity);
        }

        /** Each non-empty group goes to its callback (null = none). */
        public void onReceivedPermissionResult(List<String> accepted, List<String> foreverDenied, List<String> denied) {
            answer(acceptedCallback, accepted);
            answer(foreverDeniedCallback, foreverDenied);
            answer(deniedCallback, denied);
        }

        private static void answer(ResponsePermissionCallback callback, List<String> permissions) {
            if (callback != null && permissions != null && !permissions.isEmpty()) {
                callback.onResult(Collections.unmodifiableList(permissions));
            }
        }
    }
}
