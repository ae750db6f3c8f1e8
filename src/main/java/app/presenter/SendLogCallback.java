/*
 * Subscriber for the log upload. onNext casts each value to String and null-checks it before
 * passing it to the parent handler. onSuccess only null-checks its argument.
 */
package app.presenter;

import kotlin.jvm.internal.Intrinsics;

import app.domain.DomainCheckCallback;

public final class SendLogCallback
  extends DomainCheckCallback
{
  public SendLogCallback()
  {
    super(false, 1);
  }
  
  @Override
  public void onNext(Object value)
  {
    String t = (String)value;
    Intrinsics.checkNotNullParameter(t, "t");
    super.onNext(t);
  }
  
  @Override
  public void onSuccess(Object data)
  {
    Intrinsics.checkNotNullParameter(data, "data");
  }
}
