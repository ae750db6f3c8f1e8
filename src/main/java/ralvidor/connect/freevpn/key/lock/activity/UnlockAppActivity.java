package ralvidor.connect.freevpn.key.lock.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.lock.LockPatternHelper;
import app.lock.listener.UnlockPatternListener;
import app.lock.listener.UnlockPreDrawListener;
import app.vpn.free.core.lock.unlock.SplashPresenter;
import app.vpn.free.core.lock.util.PatternStore;
import common.framework.mvp.base.activity.BaseActivity;

import ralvidor.connect.freevpn.key.R;
import ralvidor.connect.freevpn.key.lock.view.LockPatternView;
import ralvidor.connect.freevpn.key.ui.activity.MainActivity;

/**
 * The lock screen LockService opens over a locked app (extras lock_package_name, lock_from):
 * the right pattern lets the app through (UnlockPatternListener), back goes to the home screen.
 * Its background is drawn from the app's icon.
 */
public class UnlockAppActivity extends BaseActivity {
    public LockPatternHelper patternController;
    public SplashPresenter presenter;
    public PatternStore patternStore;
    public LockPatternView patternView;
    public TextView tipText;
    public View contentView;
    public String packageName, lockFrom;
    public int retryCount = 0;

    public final Runnable clearPatternTask = new Runnable() {
        @Override
        public void run() {
            patternView.clearPattern();
        }
    };

    /** The pattern screen without recording steps: a tip over the pattern, and a VPN button. */
    @Override
    public int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    public void bindViews(Bundle savedInstanceState) {
        contentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        patternView = (LockPatternView) findViewById(R.id.lock_pattern_view);
        tipText = (TextView) findViewById(R.id.lock_tip);
        findViewById(R.id.layout_tab_vpn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(UnlockAppActivity.this, MainActivity.class));
                finish();
            }
        });
    }

    @Override
    public void initData() {
        presenter = new SplashPresenter(this);
        patternStore = new PatternStore(this);
        patternController = new LockPatternHelper(patternView);
        patternController.patternListener = new UnlockPatternListener(this);
        patternView.setOnPatternListener(patternController);
        patternView.setTactileFeedbackEnabled(true);
        showApp(getIntent());
    }

    /** LockService opens this one screen again for the next locked app. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showApp(intent);
    }

    /** Shows the app named by the intent: its name in the tip, its icon as the background. */
    private void showApp(Intent intent) {
        packageName = intent.getStringExtra("lock_package_name");
        lockFrom = intent.getStringExtra("lock_from");
        retryCount = 0;
        patternView.removeCallbacks(clearPatternTask);
        patternView.clearPattern();
        PackageManager packageManager = getPackageManager();
        ApplicationInfo app = null;
        try {
            app = packageName == null ? null : packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Uninstalled meanwhile: shown without its name and icon.
        }
        Drawable icon;
        if (app != null) {
            tipText.setText(packageManager.getApplicationLabel(app));
            icon = packageManager.getApplicationIcon(app);
        } else {
            tipText.setText(R.string.lock_recording_intro_header);
            icon = packageManager.getDefaultActivityIcon();
        }
        contentView.getViewTreeObserver().addOnPreDrawListener(new UnlockPreDrawListener(this, icon));
    }

    /** Leaving without the pattern goes home, so the locked app stays hidden. */
    @Override
    public void onBackPressed() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(home);
        finish();
    }
}
