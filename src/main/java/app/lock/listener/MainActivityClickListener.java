/*
 * Click handler on the define-password screen that opens the main screen and finishes the
 * define-password screen, so it leaves the back stack.
 */
package app.lock.listener;

import android.content.Intent;
import android.view.View;

import java.util.Objects;

import ralvidor.connect.freevpn.key.lock.activity.DefinePasswordActivity;
import ralvidor.connect.freevpn.key.ui.activity.MainActivity;

public final class MainActivityClickListener implements View.OnClickListener {

    public final DefinePasswordActivity activity;

    public MainActivityClickListener(DefinePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        DefinePasswordActivity activity = this.activity;
        Objects.requireNonNull(activity);
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
