/*
 * Sends one launch event through the helper's remote service, then records the launch and passes
 * the event back to the helper for processing. If the helper has no remote service, the event is
 * dropped with an error log. A RemoteException while sending is logged, and the later steps are
 * skipped.
 */
package app.analytics.launch;

import android.os.RemoteException;

import com.google.android.gms.measurement.internal.LaunchEvent;
import com.google.android.gms.measurement.internal.RemoteService;
import com.google.android.gms.measurement.internal.ServiceHelper;

import java.util.Objects;

public final class LaunchTask implements Runnable
{

    public final ServiceHelper serviceHelper;
    public final LaunchEvent launchEvent;

    public LaunchTask(ServiceHelper serviceHelper, LaunchEvent launchEvent)
    {
        this.serviceHelper = serviceHelper;
        this.launchEvent = launchEvent;
    }

    @Override
    public final void run()
    {
        // Read the service once so the check and the calls below see the same instance
        RemoteService remoteService = serviceHelper.remoteService;
        if (remoteService == null)
        {
            serviceHelper.analytics.getLogger().errors.log("Discarding data. Failed to send app launch");
            return;
        }
        try
        {
            // A null event throws NullPointerException, which this catch does not handle, so it
            // propagates out of run.
            Objects.requireNonNull(launchEvent, "null reference");
            remoteService.sendLaunchEvent(launchEvent);
            // Reached only after the send returns without throwing.
            serviceHelper.analytics.getEvents().recordLaunch();
            serviceHelper.processLaunch(remoteService, null, launchEvent);
            serviceHelper.finish();
            return;
        }
        catch (RemoteException remoteexception)
        {
            // Nothing was recorded or finished, so the event is lost.
            serviceHelper.analytics.getLogger().errors.logWith("Failed to send app launch to the service", remoteexception);
        }
    }
}
