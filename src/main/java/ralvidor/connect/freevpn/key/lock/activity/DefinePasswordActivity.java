/*
 * Sets up the first unlock pattern and switches the app lock on. bindViews only finds the views;
 * initData then builds the presenter, store and helper and always starts at Introduction, with no
 * saved state restored. onPatternSaved stores the pattern, writes two lock flags, starts
 * LockService and replaces this screen with LockMainActivity. onPatternReset only flashes the
 * current drawing as wrong.
 */
package ralvidor.connect.freevpn.key.lock.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import java.util.List;
import java.util.Objects;

import app.lock.LockPatternHelper;
import app.lock.listener.DefinePasswordIntroClickListener;
import app.lock.listener.DefinePasswordPatternListener;
import app.lock.listener.MainActivityClickListener;
import app.vpn.free.core.lock.presenter.StagePresenter;
import app.vpn.free.core.lock.service.LockServiceManager;
import app.vpn.free.core.lock.stage.UiStage;
import app.vpn.free.core.lock.util.PatternStore;
import module.app.base.lib.lock.manager.LockManager;
import common.framework.mvp.base.activity.BaseActivity;
import common.lock.mvp.contract.view.CreatePatternView;

import ralvidor.connect.freevpn.key.R;
import ralvidor.connect.freevpn.key.lock.service.LockService;
import ralvidor.connect.freevpn.key.lock.view.LockPatternView;

public class DefinePasswordActivity extends BaseActivity implements CreatePatternView {
    public LockPatternHelper patternController;
    public StagePresenter stagePresenter;

    public TextView tipText;
    public LockPatternView lockPatternView;
    public PatternStore patternStore;
    public List<LockPatternView.Cell> chosenPattern = null;
    public final Runnable clearPatternTask = new Runnable() {
        @Override public void run() {
            lockPatternView.clearPattern();
        }
    };

    public UiStage uiStage = UiStage.Introduction;

    @Override
    public int getLayoutId() {
        return R.layout.activity_define_password;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.layout_tab_vpn).setOnClickListener(new MainActivityClickListener(this));

        findViewById(R.id.btn_reset).setOnClickListener(new DefinePasswordIntroClickListener(this));
    }

    /**
     * Only looks up views; initData reads lockPatternView, so it depends on this having run first.
     */
    @Override
    public void bindViews(Bundle savedInstanceState) {
        lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern_view);
        tipText = (TextView) findViewById(R.id.lock_tip);
    }

    @Override
    public void initData() {

        stagePresenter = new StagePresenter(this, this);
        patternStore = new PatternStore(this);
        patternController = new LockPatternHelper(lockPatternView);
        patternController.patternListener = new DefinePasswordPatternListener(this);
        lockPatternView.setOnPatternListener(patternController);
        lockPatternView.setTactileFeedbackEnabled(true); // make the lock pattern have touch vibrate feedback
        // Always starts at Introduction; unlike the change screen, nothing is read back from a
        // saved bundle.
        stagePresenter.setStage(UiStage.Introduction);
    }


    @Override
    public void setPatternState(boolean isOn, LockPatternView.DisplayMode displayMode) {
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
        // isToast is ignored here, and every tip goes to the tip text.
        tipText.setText(msg);
    }
    @Override
    public void showTipRes(int resId) {
        tipText.setText(resId);
    }
    @Override
    public void clearPattern() {
        lockPatternView.clearPattern();
    }

    @Override
    public void showWrongPattern() {
        lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        lockPatternView.removeCallbacks(clearPatternTask);
        // This uses the same pending-clear reset as the change screen, but the wrong drawing is
        // wiped after 500 ms.
        lockPatternView.postDelayed(clearPatternTask, 500);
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
    public void onPatternReset() {
        // Leaves chosenPattern as it is and only shows the current drawing as wrong until it is
        // cleared.
        showWrongPattern();
    }

    @Override
    public void onPatternSaved() {
        patternStore.savePattern(chosenPattern);
        clearPattern();
        // app_lock_state is set to true so the lock counts as switched on; apply writes the change
        // asynchronously.
        SharedPreferences.Editor mPrefs = LockManager.getInstance().preferences.edit();
        mPrefs.putBoolean("app_lock_state", true);
        mPrefs.apply();

        LockServiceManager lockServiceManager = LockServiceManager.getInstance();
        // The manager is a shared instance that holds its context in a field, so the context is
        // assigned just before startService.
        lockServiceManager.context = this;
        lockServiceManager.startService(LockService.class);

        // A second editor on the same preferences stores is_lock as false; each editor is applied
        // separately.
        SharedPreferences.Editor lockMainPrefs = LockManager.getInstance().preferences.edit();
        lockMainPrefs.putBoolean("is_lock", false);
        lockMainPrefs.apply();

        // The lock list screen replaces this one, and finish keeps the back key from returning to
        // pattern setup.
        startActivity(new Intent(this, LockMainActivity.class));
        finish();
    }

    @Override
    public void showLoading() {}

    @Override
    public void hideLoading() {}

    @Override
    public void onDestroy() {
        super.onDestroy();
        Objects.requireNonNull(stagePresenter);
    }


}
