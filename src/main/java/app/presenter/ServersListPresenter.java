/*
 * Holds the state shared by the server list screen: the parsed servers, a concurrent queue of ping
 * results, a running flag and two jobs. ServersListCallback fills servers, and
 * TraversalDelayCoroutine drains pendingResults into it while running is true. cancelJobs stops
 * both jobs.
 */
package app.presenter;

import android.content.Context;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Job;

import vpn.config.AppConfigAlt;
import lib.mvp.base.presenter.BaseAppConfig;
import lib.mvp.base.presenter.BasePresenter;
import ralvidor.connect.freevpn.key.http.entity.ServerItemEntity;
import app.quality.PingWrap;

public final class ServersListPresenter
  extends BasePresenter
{
  public final ArrayList<ServerItemEntity> servers = new ArrayList<>();
  /**
   * TraversalDelayCoroutine polls this queue and applies each result to servers.
   */
  public final ConcurrentLinkedQueue<PingWrap> pendingResults = new ConcurrentLinkedQueue<>();
  /**
   * The traversal loop keeps going while this is true or the queue still holds results.
   */
  public final AtomicBoolean running = new AtomicBoolean(false);
  public Job speedTestJob;
  public Job traversalJob;
  
  public ServersListPresenter(Context mContext)
  {
    super(mContext);
    Intrinsics.checkNotNullParameter(mContext, "mContext");
  }
  
  @Override
  public BaseAppConfig createAppConfig()
  {
    return new AppConfigAlt(context);
  }
  
  public final void cancelJobs()
  {
    // Running is cleared before the cancels because the traversal loop has no suspension point.
    // Cancelling its job does not stop it, but a false flag and an empty queue do.
    running.set(false);
    Job speedJob = speedTestJob;
    if (speedJob != null) {
      speedJob.cancel(null);
    }
    Job traversalJob = this.traversalJob;
    if (traversalJob != null) {
      traversalJob.cancel(null);
    }
  }
}
