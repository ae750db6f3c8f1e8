/*
 * Click handler on the define-password screen. It puts the screen's presenter back to the
 * Introduction stage and resets the tip text to the recording intro header.
 */
package app.lock.listener;

import android.view.View;

import ralvidor.connect.freevpn.key.R;
import ralvidor.connect.freevpn.key.lock.activity.DefinePasswordActivity;

import app.vpn.free.core.lock.stage.UiStage;

public final class DefinePasswordIntroClickListener implements View.OnClickListener {

    public final DefinePasswordActivity activity;

    public DefinePasswordIntroClickListener(DefinePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        DefinePasswordActivity activity = this.activity;
        activity.stagePresenter.setStage(UiStage.Introduction);
        activity.tipText.setText(activity.getString(R.string.lock_recording_intro_header));
    }
}
