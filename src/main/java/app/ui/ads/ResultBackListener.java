package app.ui.ads;

import android.view.View;

import ralvidor.connect.freevpn.key.ui.activity.ResultActivity;

public final class ResultBackListener implements View.OnClickListener {
    public final ResultActivity activity;

    public ResultBackListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Delegates to the activity's back action; this listener does no navigation itself.
        activity.onBackPressed();
    }
}
