package common.lock.mvp.contract.view;

import java.util.List;

import app.vpn.free.core.lock.stage.UiStage;

import ralvidor.connect.freevpn.key.lock.view.LockPatternView;

/**
 * A screen that records a new pattern, driven by StagePresenter.
 */
public interface CreatePatternView {
    void showTipRes(int resId);

    void showTip(String msg, boolean isToast);

    /** Turns input on or off and sets how the pattern shows. */
    void setPatternState(boolean isOn, LockPatternView.DisplayMode displayMode);

    /** The first drawing, which the confirmation must match. */
    void setChosenPattern(List<LockPatternView.Cell> cellList);

    void setUiStage(UiStage stage);

    void clearPattern();

    void showWrongPattern();

    void resetPattern();

    /** The confirmed pattern is to be saved. */
    void onPatternSaved();

    /** The confirmation did not match: recording starts over. */
    void onPatternReset();

    void showLoading();

    void hideLoading();
}
