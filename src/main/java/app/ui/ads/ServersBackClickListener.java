/*
 * Passes a tap straight to the server list activity's back action, so this control behaves like
 * the system back key.
 */
package app.ui.ads;

import android.view.View;

import ralvidor.connect.freevpn.key.ui.activity.ServersListActivity;

public final class ServersBackClickListener implements View.OnClickListener {
    public final ServersListActivity activity;

    public ServersBackClickListener(ServersListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
