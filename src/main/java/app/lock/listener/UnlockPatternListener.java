/*
 * Checks a finished pattern on the locked-app screen against the stored pattern. A match opened
 * from the app-lock list returns to that list. Any other match writes the unlock time and package
 * to the lock preferences, broadcasts UNLOCK_ACTION carrying both, calls updateLockState with
 * false and closes the screen. A mismatch marks the pattern wrong and counts it if it has at least
 * four cells, showing the error hint. In both mismatch branches clearPatternTask is posted for 500
 * ms.
 */
package app.lock.listener;

import android.content.Intent;
import android.content.SharedPreferences;

import java.util.List;

import ralvidor.connect.freevpn.key.R;
import ralvidor.connect.freevpn.key.lock.activity.LockMainActivity;
import ralvidor.connect.freevpn.key.lock.activity.UnlockAppActivity;
import ralvidor.connect.freevpn.key.lock.view.LockPatternView;

import app.lock.LockPatternHelper;
import module.app.base.lib.lock.manager.LockManager;

/**
 * 在输入手势密码的地方的监听类，判断用户输入的手势密码是否正确
 */
public class UnlockPatternListener implements LockPatternHelper.PatternListener {
    public final UnlockAppActivity activity;

    public UnlockPatternListener(UnlockAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        if (this.activity.patternStore.verify(pattern)) {
            // 集合内容与用户设定的密码一致,代表密码输入正确
            this.activity.patternView.setDisplayMode(LockPatternView.DisplayMode.Correct);

            // lockFrom must be set before any pattern arrives, since equals is called on it.
            if (this.activity.lockFrom.equals("lock_from_lock_main_activity")) {
                //如果是由应用锁列表进来的就打开应用锁主界面
                Intent intent = new Intent(this.activity, LockMainActivity.class);
                this.activity.startActivity(intent);
                this.activity.finish();
            } else {
                // 给当前时间赋值
                SharedPreferences.Editor timeEditor = LockManager.getInstance().preferences.edit();
                timeEditor.putLong("lock_curr_milliseconds", System.currentTimeMillis());
                timeEditor.apply();
                SharedPreferences.Editor packageEditor = LockManager.getInstance().preferences.edit();
                packageEditor.putString("last_load_package_name", this.activity.packageName);
                packageEditor.apply();
                // The extras carry the same kind of values as the two preference keys: the unlock
                // time in milliseconds and the unlocked package.
                Intent intent = new Intent("UNLOCK_ACTION");
                intent.putExtra("LOCK_SERVICE_LASTTIME", System.currentTimeMillis());
                intent.putExtra("LOCK_SERVICE_LASTAPP", this.activity.packageName);
                this.activity.sendBroadcast(intent);
                this.activity.presenter.updateLockState(this.activity.packageName, false);

                this.activity.finish();
            }
        } else {
            // 集合内容与用户设定的密码不一致,代表密码输入错误
            this.activity.patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);

            if (pattern.size() >= 4) {
                // Counts the attempt, then works out the tries left: retryCount 1 gives 3, 4 gives
                // 0, and 5 gives -1, so no hint is set.
                int times = 4 - ++this.activity.retryCount;

                if (times >= 0) {
                    String mHintInfo = this.activity.getResources().getString(R.string.password_error_count);
                    this.activity.tipText.setText(mHintInfo);
                }
            }

            if (this.activity.retryCount >= 3) {
                this.activity.patternView.postDelayed(this.activity.clearPatternTask, 500);
            }

            if (this.activity.retryCount >= 4) {
                this.activity.patternView.postDelayed(this.activity.clearPatternTask, 500);
            } else {
                this.activity.patternView.postDelayed(this.activity.clearPatternTask, 500);
            }
        }
    }
}
