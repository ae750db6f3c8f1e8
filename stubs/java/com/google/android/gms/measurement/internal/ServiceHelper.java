package com.google.android.gms.measurement.internal;

import android.util.Log;

/**
 * Stand-in for the Firebase measurement SDK's service connection that LaunchTask runs on:
 * remoteService the bound service (null while unbound), analytics with its error log
 * (getLogger().errors, to Logcat) and its launch count (getEvents().recordLaunch()).
 */
public class ServiceHelper {
    public RemoteService remoteService;
    public final Measurement analytics = new Measurement();

    /** Hands the launch to the service; the stand-in's service keeps nothing of it. */
    public void processLaunch(RemoteService service, Object parcel, LaunchEvent event) {
    }

    /** Ends a service call; the stand-in's service needs no idle timer. */
    public void finish() {
    }

    public static final class Measurement {
        private final Logger logger = new Logger();
        private final Events events = new Events();

        public Logger getLogger() {
            return logger;
        }

        public Events getEvents() {
            return events;
        }
    }

    public static final class Logger {
        public final Channel errors = new Channel();
    }

    public static final class Channel {
        public void log(String message) {
            Log.e("FA", message);
        }

        public void logWith(String message, Throwable error) {
            Log.e("FA", message, error);
        }
    }

    public static final class Events {
        public int launches;

        public void recordLaunch() {
            launches++;
        }
    }
}
