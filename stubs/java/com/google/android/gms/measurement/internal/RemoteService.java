package com.google.android.gms.measurement.internal;

import android.os.RemoteException;

/**
 * Stand-in for the Firebase measurement SDK's binder to its measurement service.
 */
public interface RemoteService {
    void sendLaunchEvent(LaunchEvent event) throws RemoteException;
}
