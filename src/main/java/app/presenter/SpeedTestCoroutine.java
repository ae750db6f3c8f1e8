/*
 * Coroutine body that calls onComplete on its SpeedTestTask and returns Unit. invokeSuspend and
 * invoke both do this directly. invoke skips create, so calling it runs onComplete at once on the
 * current thread.
 */
package app.presenter;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c="ralvidor.connect.freevpn.key.presenter.ServersListPresenter$runSpeedTest$2$2$1", f="ServersListPresenter.kt", l={}, m="invokeSuspend")
public final class SpeedTestCoroutine
  extends SuspendLambda
  implements Function2<Object, Object, Object>
{
  public final SpeedTestTask scope;
  
  public SpeedTestCoroutine(SpeedTestTask scope, Continuation completion)
  {
    super(2, completion);
    this.scope = scope;
  }
  
  @Override
  public final Continuation<Unit> create(Object value, Continuation<?> completion)
  {
    Intrinsics.checkNotNullParameter(completion, "completion");
    // The copy keeps the same scope, so each instance calls the same onComplete.
    return (Continuation<Unit>)(Continuation)new SpeedTestCoroutine(scope, completion);
  }
  
  @Override
  public final Object invokeSuspend(Object result)
  {
    ResultKt.throwOnFailure(result);
    scope.onComplete.invoke();
    return Unit.INSTANCE;
  }
  
  @Override
  public final Object invoke(Object coroutineScope, Object continuation)
  {
    Continuation completion = (Continuation)continuation;
    Intrinsics.checkNotNullParameter(completion, "completion");
    completion.getContext();
    Unit unit = Unit.INSTANCE;
    // Unit stands for a successful result, so this check passes and onComplete always runs.
    ResultKt.throwOnFailure(unit);
    this.scope.onComplete.invoke();
    return unit;
  }
}
