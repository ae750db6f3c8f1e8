package ralvidor.connect.freevpn.key.lock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.lock.listener.SettingsMainClickListener;
import app.vpn.free.core.lock.util.ToastUtil;

import basemvp.DisplayUtils;

/**
 * App lock settings, opened from the lock list: changing the unlock pattern, which the current
 * pattern must open first, and back to the VPN screen.
 */
public class SettingsActivity extends AppCompatActivity {
    public static final int REQUEST_CHANGE_PASSWORD = 1;

    public Button backButton, changePasswordButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = DisplayUtils.dpToPx(this, 16);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        backButton = new Button(this);
        backButton.setText("VPN");
        backButton.setOnClickListener(new SettingsMainClickListener(this));
        root.addView(backButton);
        changePasswordButton = new Button(this);
        changePasswordButton.setText("Change unlock pattern");
        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openChangePassword();
            }
        });
        root.addView(changePasswordButton);
        setContentView(root);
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
            ToastUtil.showToast("Unlock pattern changed");
        }
    }

    @Override
    public void onBackPressed() {
        backButton.performClick();
    }
}
