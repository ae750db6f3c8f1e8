/*
 * Drains ping results from ServersListPresenter into its server list. For each polled PingWrap,
 * invokeSuspend lowers speedMs on every server whose IP list holds the pinged IP. After a change
 * it launches RefreshViewCoroutine on the main dispatcher to call onLoading. The Ref fields hold
 * the current IP, delay, IP list and changed flag, and create passes the same references on.
 * invoke runs the loop on the calling thread until running is false and the queue is empty.
 */
package app.presenter;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.internal.MainDispatcherLoader;

import ralvidor.connect.freevpn.key.http.entity.ServerItemEntity;
import app.quality.PingWrap;
import app.callback.ServerListCallback;

@DebugMetadata(c="ralvidor.connect.freevpn.key.presenter.ServersListPresenter$traversalCityForDelay$1", f="ServersListPresenter.kt", l={}, m="invokeSuspend")
public final class TraversalDelayCoroutine
  extends SuspendLambda
  implements Function2<Object, Object, Object>
{
  public final ServersListPresenter presenter;
  // The loop overwrites these Refs, so whoever built them sees the last IP, delay and IP list
  // handled.
  public final Ref.ObjectRef currentIp;
  public final Ref.IntRef currentDelay;
  public final Ref.ObjectRef ipList;
  // Never reset to false here, so after the first match every later polled result also launches a
  // refresh.
  public final Ref.BooleanRef updated;
  
  public TraversalDelayCoroutine(ServersListPresenter presenter, Ref.ObjectRef currentIp, Ref.IntRef currentDelay, Ref.ObjectRef ipList, Ref.BooleanRef updated, Continuation completion)
  {
    super(2, completion);
    this.presenter = presenter;
    this.currentIp = currentIp;
    this.currentDelay = currentDelay;
    this.ipList = ipList;
    this.updated = updated;
  }
  
  @Override
  public final Continuation<Unit> create(Object value, Continuation<?> completion)
  {
    Intrinsics.checkNotNullParameter(completion, "completion");
    return (Continuation<Unit>)(Continuation)new TraversalDelayCoroutine(presenter, currentIp, currentDelay, ipList, updated, completion);
  }
  
  // Applies queued ping results to every server that owns the pinged IP until the presenter stops running
  @Override
  public final Object invokeSuspend(Object result)
  {
    ResultKt.throwOnFailure(result);
    // This loop has no suspension point. It spins while the queue is empty and exits only when
    // running is false and the queue is drained. Cancelling the job alone does not end it, so
    // running must be cleared.
    for (;;)
    {
      // When running is cleared while results are still queued, those results are applied before
      // the loop returns.
      if (!presenter.running.get() && presenter.pendingResults.isEmpty()) {
        return Unit.INSTANCE;
      }
      // poll returns null on an empty queue, and the loop goes straight back to the exit check.
      PingWrap ping = presenter.pendingResults.poll();
      if (ping != null)
      {
        currentIp.element = ping.ip;
        currentDelay.element = ping.delay;
        for (ServerItemEntity entity : presenter.servers)
        {
          Ref.ObjectRef ipListRef = this.ipList;
          List<String> entityIps = entity.getIpList();
          if (entityIps != null)
          {
            ipListRef.element = entityIps;
            List ips = (List)this.ipList.element;
            Intrinsics.checkNotNull(ips);
            // Every server listing this IP is updated, not only the first match.
            if (ips.contains((String)currentIp.element))
            {
              // Keeps the smallest delay seen. Example: speedMs 120 and a ping of 80 give 80, and
              // a later ping of 150 leaves it at 80.
              entity.setSpeedMs(Math.min(entity.getSpeedMs(), currentDelay.element));
              updated.element = true;
            }
          }
        }
        if (updated.element)
        {
          // This local class reads the enclosing presenter's view and asks it to refresh through
          // onLoading.
          @DebugMetadata(c="ralvidor.connect.freevpn.key.presenter.ServersListPresenter$traversalCityForDelay$1$1", f="ServersListPresenter.kt", l={}, m="invokeSuspend")
          final class RefreshViewCoroutine
            extends SuspendLambda
            implements Function2<Object, Object, Object>
          {
            public RefreshViewCoroutine(Continuation completion)
            {
              super(2, completion);
            }
            
            @Override
            public final Object invokeSuspend(Object result)
            {
              ResultKt.throwOnFailure(result);
              ServerListCallback view = (ServerListCallback)TraversalDelayCoroutine.this.presenter.view;
              if (view != null) {
                view.onLoading();
              }
              return Unit.INSTANCE;
            }
            
            @Override
            public final Object invoke(Object coroutineScope, Object continuation)
            {
              Continuation completion = (Continuation)continuation;
              Intrinsics.checkNotNullParameter(completion, "completion");
              completion.getContext();
              Unit unit = Unit.INSTANCE;
              ResultKt.throwOnFailure(unit);
              // Like invokeSuspend, this calls onLoading directly without going through create.
              ServerListCallback view = (ServerListCallback)TraversalDelayCoroutine.this.presenter.view;
              if (view != null) {
                view.onLoading();
              }
              return unit;
            }
            
            @Override
            public final Continuation<Unit> create(Object value, Continuation<?> completion)
            {
              Intrinsics.checkNotNullParameter(completion, "completion");
              return (Continuation<Unit>)(Continuation)new RefreshViewCoroutine(completion);
            }
          }
          // Each refresh starts in GlobalScope, so cancelJobs does not cancel it.
          BuildersKt.launch(GlobalScope.INSTANCE, MainDispatcherLoader.dispatcher, CoroutineStart.DEFAULT, new RefreshViewCoroutine(null));
        }
      }
    }
  }
  
  @Override
  public final Object invoke(Object coroutineScope, Object continuation)
  {
    // create passes the same Refs. The body then runs synchronously, so invoke returns only after
    // the loop ends.
    TraversalDelayCoroutine coroutine = (TraversalDelayCoroutine)(Object)create(coroutineScope, (Continuation)continuation);
    Unit unit = Unit.INSTANCE;
    coroutine.invokeSuspend(unit);
    return unit;
  }
}
