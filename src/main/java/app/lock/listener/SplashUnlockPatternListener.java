/*
 * Checks a finished pattern on the splash unlock screen against the stored pattern. On a match it
 * shows the pattern as correct, then acts on lockFrom: it opens the app-lock list, calls
 * updateLockState with false for the app in packageName, or just closes. On a mismatch it shows
 * the pattern as wrong and counts the attempt. It schedules clearPatternTask only while fewer than
 * four attempts are counted.
 */
package app.lock.listener;

import android.content.ContentValues;
import android.content.Intent;

import java.util.List;

import org.litepal.crud.DataSupport;

import ralvidor.connect.freevpn.key.lock.activity.LockMainActivity;
import ralvidor.connect.freevpn.key.lock.activity.SplashUnlockActivity;
import ralvidor.connect.freevpn.key.lock.data.CommLockInfo;
import ralvidor.connect.freevpn.key.lock.view.LockPatternView;

import app.lock.LockPatternHelper;
import module.app.base.lib.lock.manager.LockManager;

public class SplashUnlockPatternListener implements LockPatternHelper.PatternListener {
    public final SplashUnlockActivity activity;

    public SplashUnlockPatternListener(SplashUnlockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        if (this.activity.patternStore.verify(pattern)) {
            // 集合内容与用户设定的密码一致,代表密码输入正确
            this.activity.patternView.setDisplayMode(LockPatternView.DisplayMode.Correct);

            // lockFrom holds the entry source and packageName the app. A source that matches no
            // branch leaves the screen open after a correct pattern.
            if (this.activity.lockFrom.equals("lock_from_lock_main_activity")) {
                //如果是由应用锁列表进来的就打开应用锁主界面
                Intent intent = new Intent(this.activity, LockMainActivity.class);
                this.activity.startActivity(intent);
                // Called right after startActivity so that the fade applies to this screen switch.
                this.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                this.activity.finish();
            } else if (this.activity.lockFrom.equals("lock_from_finish")) {
                // Closes without a transition after updateLockState is called, with no stored flag
                // written, unlike the lock_from_unlock branch.
                this.activity.presenter.updateLockState(this.activity.packageName, false);
                this.activity.finish();
            } else if (this.activity.lockFrom.equals("lock_from_setting")) {
                this.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                this.activity.finish();
            } else if (this.activity.lockFrom.equals("lock_from_unlock")) {
                // 如果是由解锁进来的就关闭单个应用锁
                ContentValues values = new ContentValues();
                values.put("isSetUnLock", Boolean.TRUE);
                // Marks the app named by packageName as unlocked in storage before its lock state
                // is updated.
                DataSupport.updateAll(CommLockInfo.class, values, "packageName = ?", this.activity.packageName);

                this.activity.presenter.updateLockState(this.activity.packageName, false);
                this.activity.finish();
            }
        } else {
            // 集合内容与用户设定的密码不一致,代表密码输入错误
            this.activity.patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);

            // Patterns under four cells show as wrong but are not counted; a three-cell pattern
            // leaves retryCount unchanged.
            if (pattern.size() >= 4) {
                this.activity.retryCount++;
            }
            if (this.activity.retryCount >= 3) {
                LockManager.getInstance().preferences.getBoolean("AutoRecordPic", false);
            }

            // With retryCount at 0 to 3 the wrong pattern is cleared after 500 ms; from the fourth
            // counted attempt on it stays on the view.
            if (this.activity.retryCount < 4) {
                this.activity.patternView.postDelayed(this.activity.clearPatternTask, 500);
            }
        }
    }
}
