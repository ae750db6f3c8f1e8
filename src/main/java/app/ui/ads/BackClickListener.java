package app.ui.ads;

import android.view.View;

import ralvidor.connect.freevpn.key.ui.activity.WebActivity;

/**
 * Forwards every click, whatever view sent it, to activity.s_3.a().
 */
public final class BackClickListener implements View.OnClickListener {
    public final WebActivity activity;

    public BackClickListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.s_3.a();
    }
}
