/*
 * BasePresenter subclass that supplies an AppConfigExtra built from its context. SendLogCoroutine
 * reads this presenter's appConfig field and sends a log only when it is set.
 */
package app.presenter;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import vpn.config.AppConfigExtra;
import lib.mvp.base.presenter.BaseAppConfig;
import lib.mvp.base.presenter.BasePresenter;

/**
 * Presenter whose createAppConfig() returns a new AppConfigExtra on every call.
 */
public final class WelcomePresenter
  extends BasePresenter
{
  public final String tag;
  
  public WelcomePresenter(Context mContext)
  {
    super(mContext);
    Intrinsics.checkNotNullParameter(mContext, "mContext");
    tag = "WelcomePresenter";
  }
  
  @Override
  public BaseAppConfig createAppConfig()
  {
    return new AppConfigExtra(context);
  }
}
