package lib.mvp.base.android.activity;

import android.os.Bundle;

import common.framework.mvp.base.activity.BaseActivity;

/**
 * A BaseActivity with a presenter: createPresenter() makes it before the layout is inflated, the
 * activity becomes its view and a() its config; its d, l, j, g and e hooks follow create, start,
 * resume, stop and destroy.
 */
public abstract class BaseMvpActivity extends BaseActivity {
    public g.g.a.a.h.b presenter;

    public abstract g.g.a.a.h.b createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        presenter = createPresenter();
        if (presenter != null) {
            presenter.a_4 = this;
            presenter.b_3 = presenter.a();
        }
        super.onCreate(savedInstanceState);
        if (presenter != null) {
            presenter.d(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.l();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.j();
        }
    }

    @Override
    public void onStop() {
        if (presenter != null) {
            presenter.g();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.e();
        }
        super.onDestroy();
    }
}
