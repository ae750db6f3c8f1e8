package app.presenter;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import vpn.config.AppConfigExtra;

/**
 * Presenter whose a() returns a new AppConfigExtra on every call.
 */
public final class WelcomePresenter
  extends g.g.a.a.h.b
{
  public final String tag;
  
  public WelcomePresenter(Context mContext)
  {
    super(mContext);
    Intrinsics.checkNotNullParameter(mContext, "mContext");
    tag = "WelcomePresenter";
  }
  
  @Override
  public g.g.a.a.h.a a()
  {
    return new AppConfigExtra(c_3);
  }
}
