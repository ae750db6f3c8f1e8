/*
 * Passes each finished pattern on the change-password screen to that screen's stage presenter. The
 * screen's chosen pattern and current UI stage go with it.
 */
package app.lock.listener;

import java.util.List;

import app.lock.LockPatternHelper;

import ralvidor.connect.freevpn.key.lock.activity.ChangePasswordActivity;
import ralvidor.connect.freevpn.key.lock.view.LockPatternView;

public class ChangePasswordPatternListener implements LockPatternHelper.PatternListener {
    public final ChangePasswordActivity activity;

    public ChangePasswordPatternListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        activity.stagePresenter.handlePattern(pattern, activity.chosenPattern, activity.uiStage);
    }
}
