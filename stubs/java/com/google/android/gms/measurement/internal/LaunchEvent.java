package com.google.android.gms.measurement.internal;

/**
 * Stand-in for the Firebase measurement SDK's app launch event, which LaunchTask sends.
 */
public final class LaunchEvent {
}
