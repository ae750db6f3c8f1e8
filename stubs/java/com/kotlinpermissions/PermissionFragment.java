package com.kotlinpermissions;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in for com.kotlinpermissions.PermissionFragment: a headless fragment that asks for the
 * requests in its queue permissionQueue, one after the other, through the activity's runtime-permission request
 * (Fragment.requestPermissions), from onResume on. Each answer is split into accepted (granted),
 * denied (the activity should show a rationale) and denied for ever (no rationale any more) and
 * given to the request's listener. With the queue empty the fragment removes itself.
 */
public class PermissionFragment extends Fragment {
    private static final int REQUEST_CODE = 23;

    /** The queue of requests. */
    public final Queue<PermissionHolder> permissionQueue = new ConcurrentLinkedQueue<>();
    private boolean asking;

    /** Where a request's answer goes. */
    public interface PermissionListener {
        void onRequestPermissionsResult(List<String> accepted, List<String> foreverDenied, List<String> denied);
    }

    /** Stand-in for PermissionHolder: the permissions of one request and its listener. */
    public static final class PermissionHolder {
        final List<String> permissions;
        final PermissionListener listener;

        public PermissionHolder(List<String> permissions, PermissionListener listener) {
            this.permissions = permissions;
            this.listener = listener;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        askNext();
    }

    private void askNext() {
        if (asking || !isAdded()) {
            return;
        }
        PermissionHolder next = permissionQueue.peek();
        if (next == null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }
        asking = true;
        requestPermissions(next.permissions.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        asking = false;
        PermissionHolder request = permissionQueue.poll();
        List<String> accepted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        List<String> foreverDenied = new ArrayList<>();
        for (int n = 0; n < permissions.length && n < grantResults.length; n++) {
            if (grantResults[n] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                accepted.add(permissions[n]);
            } else if (shouldShowRequestPermissionRationale(permissions[n])) {
                denied.add(permissions[n]);
            } else {
                foreverDenied.add(permissions[n]);
            }
        }
        if (request != null && request.listener != null) {
            request.listener.onRequestPermissionsResult(accepted, foreverDenied, denied);
        }
        askNext();
    }
}
