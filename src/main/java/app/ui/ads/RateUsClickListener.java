/*
 * Click handler for the rate prompt on the result screen. It opens the store listing for this
 * app's own package, stores is_clicked_review_us as true in the shared preferences, and hides the
 * prompt layout.
 */
package app.ui.ads;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.misc.AppPrefs;
import app.misc.StoreLauncher;
import ralvidor.connect.freevpn.key.R;
import ralvidor.connect.freevpn.key.ui.activity.ResultActivity;

public final class RateUsClickListener implements View.OnClickListener {
    public final ResultActivity activity;

    public RateUsClickListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String packageName = activity.getPackageName();
        StoreLauncher.launch(packageName);
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.mmkv.putBoolean("is_clicked_review_us", true);
        ConstraintLayout layout_rate_us = (ConstraintLayout) activity.findCachedView(R.id.layout_rate_us);
        // The prompt is hidden once it is used.
        layout_rate_us.setVisibility(View.GONE);
    }
}
