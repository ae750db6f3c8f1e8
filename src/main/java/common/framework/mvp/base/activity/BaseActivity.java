package common.framework.mvp.base.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's one base screen: onCreate inflates getLayoutId(), then runs bindViews and initData;
 * isPaused follows onPause and onResume.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public boolean isPaused;

    public abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        bindViews(savedInstanceState);
        initData();
    }

    /**
     * Looks up the views; runs before initData.
     */
    public void bindViews(Bundle savedInstanceState) {
    }

    public void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
    }

    @Override
    public void onPause() {
        isPaused = true;
        super.onPause();
    }
}
