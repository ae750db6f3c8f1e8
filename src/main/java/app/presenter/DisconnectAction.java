package app.presenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.callback.UpdateCallback;

/**
 * Zero-argument callback that sends "disconnect" to the ConnectView held in presenter.view. It does
 * nothing when that field is null.
 */
public final class DisconnectAction
  extends Lambda<Unit>
  implements Function0<Unit>
{
  public final ConnectPresenter presenter;
  
  public DisconnectAction(ConnectPresenter presenter)
  {
    super(0);
    this.presenter = presenter;
  }
  
  @Override
  public Unit invoke()
  {
    UpdateCallback view = (UpdateCallback)presenter.view;
    if (view != null) {
      view.onFailure("disconnect");
    }
    return Unit.INSTANCE;
  }
}
