/*
 * Lets the user draw a new unlock pattern to replace the stored one. A StagePresenter and a
 * ChangePasswordPatternListener are both given this activity, and the listener reaches the
 * LockPatternView through a LockPatternHelper. This class answers through the CreatePatternView
 * methods by changing tips, the display mode and the kept drawing. The first drawing and the
 * current stage survive recreation through onSaveInstanceState and bindViews. onPatternSaved
 * writes the kept drawing to PatternStore, returns RESULT_OK and closes the screen.
 */
package ralvidor.connect.freevpn.key.lock.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import app.lock.LockPatternHelper;
import app.lock.listener.ChangePasswordPatternListener;
import app.vpn.free.core.lock.presenter.StagePresenter;
import app.vpn.free.core.lock.stage.UiStage;
import app.vpn.free.core.lock.util.PatternStore;
import app.vpn.free.core.lock.util.ToastUtil;
import common.framework.mvp.base.activity.BaseActivity;
import common.lock.mvp.contract.view.CreatePatternView;

import ralvidor.connect.freevpn.key.R;
import ralvidor.connect.freevpn.key.lock.view.LockPatternView;
import ralvidor.connect.freevpn.key.ui.activity.MainActivity;

public class ChangePasswordActivity extends BaseActivity
        implements View.OnClickListener, CreatePatternView {
    public LockPatternHelper patternController;
    public StagePresenter stagePresenter;

    public TextView tipText;
    public LockPatternView lockPatternView;

    public PatternStore patternStore;
    /**
     * Holds the drawing waiting for confirmation; null means nothing is kept yet, and then
     * onSaveInstanceState writes no pattern key.
     */
    public List<LockPatternView.Cell> chosenPattern = null;
    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    public UiStage uiStage = UiStage.Introduction;
    /**
     * Posted on the pattern view so a wrong drawing stays visible for a moment before it is wiped;
     * it reads lockPatternView only when it runs.
     */
    public final Runnable clearPatternTask = new Runnable() {
        @Override public void run() {
            lockPatternView.clearPattern();
        }
    };

    @Override
    public void bindViews(Bundle savedInstanceState) {

        tipText = (TextView) findViewById(R.id.lock_tip);
        lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern_view);

        stagePresenter = new StagePresenter(this, this);
        patternStore = new PatternStore(this);
        patternController = new LockPatternHelper(lockPatternView);
        patternController.patternListener = new ChangePasswordPatternListener(this);
        lockPatternView.setOnPatternListener(patternController);
        lockPatternView.setTactileFeedbackEnabled(true); // make the lock pattern have touch vibrate feedback

        // retrieve the current stage of the ui
        if (savedInstanceState == null) {
            stagePresenter.setStage(UiStage.Introduction);
        } else {
            String pattern = savedInstanceState.getString("chosenPattern");
            if (pattern != null) {
                chosenPattern = PatternStore.stringToPattern(pattern);
            }
            int ordinal = savedInstanceState.getInt("uiStage");
            stagePresenter.setStage(UiStage.values()[ordinal]);
        }


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    public void showTipRes(int resId) {
        tipText.setText(resId);
    }

    @Override
    public void setPatternState(boolean isOn, LockPatternView.DisplayMode displayMode) {
        // isOn only decides whether touches are accepted; the display mode is applied in both
        // cases.
        if(isOn) {
            lockPatternView.inputEnabled = true;
        } else {
            lockPatternView.inputEnabled = false;
        }
        lockPatternView.setDisplayMode(displayMode);
    }

    @Override
    public void setChosenPattern(List<LockPatternView.Cell> cellList) {
        chosenPattern = cellList;
    }

    @Override
    public void showTip(String msg, boolean isToast) {


        // isToast picks a toast instead of the tip text; when toasting, the tip text keeps its
        // previous content.
        if(isToast) {
            ToastUtil.showToast(msg);
        }else {
            tipText.setText(msg);
        }

    }

    @Override
    public void clearPattern() {
        lockPatternView.clearPattern();
    }

    @Override
    public void showWrongPattern() {
        lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        // Removing any pending clear before posting keeps at most one clear queued, so repeated
        // wrong drawings restart the 1000 ms wait instead of stacking.
        lockPatternView.removeCallbacks(clearPatternTask);
        lockPatternView.postDelayed(clearPatternTask, 1000);
    }

    @Override
    public void setUiStage(UiStage stage) {
        uiStage = stage;
    }

    @Override
    public void resetPattern() {
        lockPatternView.clearPattern();
    }

    @Override
    public void onPatternSaved() {
        // Persists the kept drawing, not whatever is on screen, then clears the view and reports
        // RESULT_OK before closing.
        patternStore.savePattern(chosenPattern);
        clearPattern();
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onPatternReset() {
        // Dropping the kept drawing makes the next drawing count as a first drawing again.
        chosenPattern = null;
        clearPattern();
    }

    @Override
    public void showLoading() {}

    @Override
    public void hideLoading() {}

    @Override
    public void onClick(View v) {

    }


    /**
     * Keeps the first drawing and the stage, which bindViews reads back when the screen is
     * recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (chosenPattern != null) {
            outState.putString("chosenPattern", PatternStore.patternToString(chosenPattern));
        }
        outState.putInt("uiStage", uiStage.ordinal());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViews gets the same bundle, so its restore branch sees any state written by
        // onSaveInstanceState.
        bindViews(savedInstanceState);

        View back = findViewById(R.id.layout_tab_vpn);
        // Leaving through this tab opens MainActivity and finishes without saving, so the caller
        // never receives RESULT_OK from this path.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ChangePasswordActivity.this, MainActivity.class));
                finish();
            }
        });
    }



}
