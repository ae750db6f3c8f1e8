package app.ui.ads;

import android.view.View;

import ralvidor.connect.freevpn.key.ui.activity.WebActivity;

/**
 * Forwards every click, whatever view sent it, to the activity's back action.
 */
public final class BackClickListener implements View.OnClickListener {
    public final WebActivity activity;

    public BackClickListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
