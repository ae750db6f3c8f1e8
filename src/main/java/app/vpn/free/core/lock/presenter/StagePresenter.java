package app.vpn.free.core.lock.presenter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.vpn.free.core.lock.stage.UiStage;
import common.lock.mvp.contract.view.CreatePatternView;

import ralvidor.connect.freevpn.key.R;
import ralvidor.connect.freevpn.key.lock.view.LockPatternView;

/**
 * Leads a CreatePatternView through recording a pattern: a first drawing of at least
 * MIN_PATTERN_SIZE cells, then the same drawing again to confirm it.
 */
public class StagePresenter {
    public static final int MIN_PATTERN_SIZE = 4;

    public final CreatePatternView view;

    /** The tips are plain text, so the context is not kept. */
    public StagePresenter(Context context, CreatePatternView view) {
        this.view = view;
    }

    /**
     * Takes a finished drawing at the given stage: a first choice is checked for length, a
     * confirmation is compared with the chosen pattern.
     */
    public void handlePattern(List<LockPatternView.Cell> pattern, List<LockPatternView.Cell> chosenPattern, UiStage stage) {
        if (stage == UiStage.NeedToConfirm || stage == UiStage.ConfirmWrong) {
            if (chosenPattern == null) {
                throw new IllegalStateException("null chosen pattern in stage 'need to confirm'");
            }
            setStage(chosenPattern.equals(pattern) ? UiStage.ChoiceConfirmed : UiStage.ConfirmWrong);
        } else if (stage == UiStage.Introduction || stage == UiStage.ChoiceTooShort) {
            if (pattern.size() < MIN_PATTERN_SIZE) {
                setStage(UiStage.ChoiceTooShort);
            } else {
                view.setChosenPattern(new ArrayList<>(pattern));
                setStage(UiStage.FirstChoiceValid);
            }
        } else {
            throw new IllegalStateException("Unexpected stage " + stage + " when entering the pattern.");
        }
    }

    /** Moves the view to the stage: its tip, input state and pattern display. */
    public void setStage(UiStage stage) {
        view.setUiStage(stage);
        switch (stage) {
            case Introduction:
                view.showTipRes(R.string.lock_recording_intro_header);
                view.setPatternState(true, LockPatternView.DisplayMode.Correct);
                view.clearPattern();
                break;
            case ChoiceTooShort:
                view.showTip("Connect at least " + MIN_PATTERN_SIZE + " dots. Try again.", false);
                view.setPatternState(true, LockPatternView.DisplayMode.Wrong);
                view.showWrongPattern();
                break;
            case FirstChoiceValid:
                // No button to go on: the confirmation is asked for at once.
                setStage(UiStage.NeedToConfirm);
                break;
            case NeedToConfirm:
                view.showTip("Draw the pattern again to confirm", false);
                view.setPatternState(true, LockPatternView.DisplayMode.Correct);
                view.clearPattern();
                break;
            case ConfirmWrong:
                view.showTip("The patterns do not match. Draw a new pattern.", false);
                view.setPatternState(true, LockPatternView.DisplayMode.Wrong);
                view.onPatternReset();
                // The next drawing is a new first choice.
                view.setUiStage(UiStage.Introduction);
                break;
            case ChoiceConfirmed:
                view.showTip("Pattern confirmed", false);
                view.setPatternState(false, LockPatternView.DisplayMode.Correct);
                view.onPatternSaved();
                break;
        }
    }
}
