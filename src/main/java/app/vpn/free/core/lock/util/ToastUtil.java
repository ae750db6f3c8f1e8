/*
 * Shows a short toast through App.getContext(), so any caller can show one without holding an
 * activity.
 */
package app.vpn.free.core.lock.util;

import android.widget.Toast;

import ralvidor.connect.freevpn.key.base.App;

/**
 * Short toasts on the app context.
 */
public final class ToastUtil {
    private ToastUtil() {
    }

    public static void showToast(String msg) {
        Toast.makeText(App.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
