/*
 * Click handler on the settings screen that opens the main screen and then finishes the settings
 * screen.
 */
package app.lock.listener;

import android.content.Intent;
import android.view.View;

import ralvidor.connect.freevpn.key.lock.activity.SettingsActivity;
import ralvidor.connect.freevpn.key.ui.activity.MainActivity;

public class SettingsMainClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsMainClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, MainActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
