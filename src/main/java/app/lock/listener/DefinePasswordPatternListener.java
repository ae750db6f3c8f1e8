/*
 * Forwards each finished pattern on the define-password screen to the screen's stage presenter,
 * along with the screen's chosen pattern and current UI stage.
 */
package app.lock.listener;

import app.lock.LockPatternHelper;

import java.util.List;

import ralvidor.connect.freevpn.key.lock.activity.DefinePasswordActivity;

public final class DefinePasswordPatternListener implements LockPatternHelper.PatternListener {

    public final DefinePasswordActivity activity;

    public DefinePasswordPatternListener(DefinePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPatternDetected(List pattern) {
        DefinePasswordActivity activity = this.activity;
        activity.stagePresenter.handlePattern(pattern, activity.chosenPattern, activity.uiStage);
    }
}
