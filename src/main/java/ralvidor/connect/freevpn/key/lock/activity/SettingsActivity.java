package ralvidor.connect.freevpn.key.lock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.lock.listener.SettingsMainClickListener;
import app.vpn.free.core.lock.util.ToastUtil;
import common.framework.mvp.base.activity.BaseActivity;

import ralvidor.connect.freevpn.key.R;

/**
 * App lock settings, opened from the lock list: changing the unlock pattern, which the current
 * pattern must open first, and back to the VPN screen.
 */
public class SettingsActivity extends BaseActivity {
    public static final int REQUEST_CHANGE_PASSWORD = 1;

    public Button backButton, changePasswordButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_lock_settings;
    }

    @Override
    public void bindViews(Bundle savedInstanceState) {
        backButton = (Button) findViewById(R.id.btn_vpn);
        backButton.setOnClickListener(new SettingsMainClickListener(this));
        changePasswordButton = (Button) findViewById(R.id.btn_change_password);
        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openChangePassword();
            }
        });
    }

    /**
     * Opens ChangePasswordActivity behind SplashUnlockActivity, which lets the user through to it
     * once the current pattern is drawn.
     */
    public void openChangePassword() {
        startActivityForResult(new Intent(this, ChangePasswordActivity.class), REQUEST_CHANGE_PASSWORD);
        Intent unlock = new Intent(this, SplashUnlockActivity.class);
        unlock.putExtra("lock_package_name", getPackageName());
        unlock.putExtra("lock_from", "lock_from_setting");
        startActivity(unlock);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHANGE_PASSWORD && resultCode == RESULT_OK) {
            ToastUtil.showToast(getString(R.string.lock_pattern_changed));
        }
    }

    @Override
    public void onBackPressed() {
        backButton.performClick();
    }
}
