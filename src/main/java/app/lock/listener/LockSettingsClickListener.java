/*
 * Click handler on the app-lock main screen that opens the settings screen; the main screen is not
 * finished and stays in the back stack.
 */
package app.lock.listener;

import android.content.Intent;
import android.view.View;

import java.util.Objects;

import ralvidor.connect.freevpn.key.lock.activity.LockMainActivity;
import ralvidor.connect.freevpn.key.lock.activity.SettingsActivity;

public final class LockSettingsClickListener implements View.OnClickListener {

    public final LockMainActivity activity;

    public LockSettingsClickListener(LockMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LockMainActivity activity = this.activity;
        // Fails with NullPointerException at click time if the listener was built without a
        // screen.
        Objects.requireNonNull(activity);
        activity.startActivity(new Intent(activity, SettingsActivity.class));
    }
}
