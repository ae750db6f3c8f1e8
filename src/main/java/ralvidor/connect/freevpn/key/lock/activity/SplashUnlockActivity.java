/*
 * Shows an unlock screen where the user draws a pattern on a LockPatternView. initData reads the
 * package name and the lock origin from the launching intent. It then builds a SplashPresenter and
 * a PatternStore, and connects a LockPatternHelper carrying a SplashUnlockPatternListener to the
 * view. Both the VPN tab and the back key raise MainAdLoader's back-pressed flag before leaving.
 */
package ralvidor.connect.freevpn.key.lock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;

import app.lock.LockPatternHelper;
import app.lock.listener.SplashUnlockPatternListener;
import app.vpn.free.core.lock.unlock.SplashPresenter;
import app.vpn.free.core.lock.util.PatternStore;
import app.ui.ads.MainAdLoader;
import common.framework.mvp.base.activity.BaseActivity;

import ralvidor.connect.freevpn.key.R;
import ralvidor.connect.freevpn.key.lock.view.LockPatternView;
import ralvidor.connect.freevpn.key.ui.activity.MainActivity;

public class SplashUnlockActivity extends BaseActivity {

    public LockPatternHelper patternController;
    public int retryCount = 0;

    public SplashPresenter presenter;

    public LockPatternView patternView;
    public PatternStore patternStore;
    public String packageName, lockFrom;

    @Override
    public int getLayoutId() {
        return R.layout.activity_init_unlock;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.layout_tab_vpn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the VPN screen, then goes through onBackPressed so the back-pressed flag
                // is set before this screen closes.
                startActivity(new Intent(SplashUnlockActivity.this, MainActivity.class));
                onBackPressed();
            }
        });

    }

    @Override
    public void onBackPressed() {
        MainAdLoader.Companion.setBackPressed(new AtomicBoolean(true));
        super.onBackPressed();
    }

    @Override
    public void initData() {
        patternView = (LockPatternView) findViewById(R.id.unlock_lock_view);
        presenter = new SplashPresenter(this);
        // Both extras are read as strings and are null when the launching intent lacks them.
        packageName = getIntent().getStringExtra("lock_package_name");
        lockFrom = getIntent().getStringExtra("lock_from");
        patternStore = new PatternStore(this);
        patternController = new LockPatternHelper(patternView);
        patternController.patternListener = new SplashUnlockPatternListener(this);
        patternView.setOnPatternListener(patternController);
        patternView.setTactileFeedbackEnabled(true); // make the lock pattern have touch vibrate feedback

    }


    /**
     * Reads patternView only when it runs, so it works once initData has assigned the view.
     */
    public final Runnable clearPatternTask = new Runnable() {
        @Override public void run() {
            patternView.clearPattern();
        }
    };

}
