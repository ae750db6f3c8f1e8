/*
 * Builds one log entry for this device and posts it to the current domain. invokeSuspend fills a
 * LogEntity with level "free", the stored user id, the advertising id, a limit-tracking flag and
 * the user agent. It serializes a one-item list with Gson and subscribes SendLogCallback to the
 * request on the io-to-main schedulers. invoke runs that body directly on the calling thread, so
 * the blocking advertising id lookup happens on that thread.
 */
package app.presenter;

import com.allen.library.RxHttpUtils;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import ralvidor.connect.freevpn.key.base.App;
import vpn.config.AppConfigExtra;
import app.misc.AppPrefs;
import app.domain.ApiService;
import app.domain.DomainManager;
import helper.common.Utils;
import ralvidor.connect.freevpn.key.http.entity.LogEntity;

@DebugMetadata(c="ralvidor.connect.freevpn.key.presenter.WelcomePresenter$sendLog$1", f="WelcomePresenter.kt", l={}, m="invokeSuspend")
public final class SendLogCoroutine
  extends SuspendLambda
  implements Function2<Object, Object, Object>
{
  public final WelcomePresenter presenter;
  public final String userAgent;
  
  public SendLogCoroutine(WelcomePresenter presenter, String userAgent, Continuation completion)
  {
    super(2, completion);
    this.presenter = presenter;
    this.userAgent = userAgent;
  }
  
  @Override
  public final Continuation<Unit> create(Object value, Continuation<?> completion)
  {
    Intrinsics.checkNotNullParameter(completion, "completion");
    // The new instance gets the same presenter and user agent, so every copy sends the same
    // values.
    return (Continuation<Unit>)(Continuation)new SendLogCoroutine(presenter, userAgent, completion);
  }
  
  @Override
  public final Object invokeSuspend(Object result)
  {
    try
    {
      ResultKt.throwOnFailure(result);
      LogEntity entity = new LogEntity(null, null, null, null, null, null, null, null, 0, null, null, null, null,
              null, null, null, 0L, 131071, null);
      entity.setLevel("free");
      entity.setDeviceId(AppPrefs.getInstance().getUserId());
      // This call blocks and can throw checked exceptions. They reach the catch below and are
      // rethrown unchanged.
      AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(App.getContext());
      Intrinsics.checkNotNullExpressionValue(advertisingIdInfo, "advertisingIdInfo");
      String adId = advertisingIdInfo.getId();
      Intrinsics.checkNotNullExpressionValue(adId, "advertisingIdInfo.id");
      entity.setAdId(adId);
      // Limited ad tracking is stored as 1 and normal tracking as 0.
      entity.setTrEnable(advertisingIdInfo.isLimitAdTrackingEnabled() ? 1 : 0);
      String ua = userAgent;
      Intrinsics.checkNotNullExpressionValue(ua, "ua");
      entity.setUa(ua);
      // The log is sent only when presenter.appConfig is non-null. Otherwise the entry is built and
      // dropped.
      if ((AppConfigExtra)presenter.appConfig != null)
      {
        // The entry is wrapped in a list, so the payload is a JSON array with one element.
        String log = new Gson().toJson(CollectionsKt.listOf(entity));
        Intrinsics.checkNotNullExpressionValue(log, "Gson().toJson(listOf(logEntity))");
        Intrinsics.checkNotNullParameter(log, "log");
        ApiService api = RxHttpUtils.createApi(ApiService.class);
        // The request is fire-and-forget: invokeSuspend returns Unit before it finishes, and only
        // SendLogCallback sees the outcome.
        api.postEvents(DomainManager.getInstance().currentDomain, log).compose(Utils.ioToMain()).subscribe(new SendLogCallback());
      }
      return Unit.INSTANCE;
    }
    catch (Throwable throwable)
    {
      throw sneakyThrow(throwable);
    }
  }
  
  @Override
  public final Object invoke(Object coroutineScope, Object continuation)
  {
    Continuation completion = (Continuation)continuation;
    Intrinsics.checkNotNullParameter(completion, "completion");
    SendLogCoroutine coroutine = new SendLogCoroutine(presenter, userAgent, completion);
    Unit unit = Unit.INSTANCE;
    // Unit stands for a successful resume, so throwOnFailure passes and the whole body runs before
    // invoke returns. Any exception reaches the caller.
    coroutine.invokeSuspend(unit);
    return unit;
  }
  
  // Rethrows checked exceptions from the advertising id lookup without declaring them
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T)thrown;
  }
}
