package lib.mvp.base.android.activity;

import android.os.Bundle;

import common.framework.mvp.base.activity.BaseActivity;
import lib.mvp.base.presenter.BasePresenter;

/**
 * A BaseActivity with a presenter: createPresenter() makes it before the layout is inflated, the
 * activity becomes its view and createAppConfig() its config; its onCreate, onStart, onResume,
 * onStop and onDestroy hooks follow create, start, resume, stop and destroy.
 */
public abstract class BaseMvpActivity extends BaseActivity {
    public BasePresenter presenter;

    public abstract BasePresenter createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        presenter = createPresenter();
        if (presenter != null) {
            presenter.view = this;
            presenter.appConfig = presenter.createAppConfig();
        }
        super.onCreate(savedInstanceState);
        if (presenter != null) {
            presenter.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onStop() {
        if (presenter != null) {
            presenter.onStop();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }
}
