/*
 * Static helpers for ad screens: converting a bitmap to an OpenCV matrix, removing duplicate lock
 * entries by package, logging ad-chance and waterfall wait-time events through the shared
 * AnalyticsTracker, a monotonic seconds clock, and running a service in the foreground with a
 * notification. The wait-time reporters take a difference of two currentTimeSeconds readings, as
 * WaterfallLoadListener computes them.
 */
package app.ads;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.Settings;

import app.analytics.AnalyticsTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;

import kotlin.jvm.internal.Intrinsics;

import ralvidor.connect.freevpn.key.R;
import ralvidor.connect.freevpn.key.lock.activity.LockMainActivity;
import ralvidor.connect.freevpn.key.lock.data.CommLockInfo;

import org.opencv.core.Scalar;

public final class AdUtilsKt {
    public static Mat bitmapToMat(Bitmap bitmap) {
        // The matrix is sized with rows from the bitmap height and columns from its width, then
        // filled by Utils.bitmapToMat below.
        Mat mat = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC1, new Scalar((double) 4));
        // Copying to a mutable ARGB_8888 bitmap gives the converter a known pixel format. copy
        // returns null when the conversion fails, which ends in the IllegalArgumentException
        // below.
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (copy != null) {
            // Passing false leaves premultiplied alpha as it is rather than undoing it.
            Utils.bitmapToMat(copy, mat, false);
            return mat;
        }
        throw new IllegalArgumentException("bmp == null");
    }

    /**
     * Keeps the first entry seen for each package name and drops later duplicates. Output order
     * follows HashMap iteration, not input order, and an empty list gives an empty list.
     */
    public static List<CommLockInfo> distinctByPackage(List<CommLockInfo> list) {
        HashMap hashMap = new HashMap();
        for (CommLockInfo info : list) {
            if (!hashMap.containsKey(info.getPackageName())) {
                hashMap.put(info.getPackageName(), info);
            }
        }
        ArrayList arrayList = new ArrayList();
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            arrayList.add((CommLockInfo) entry.getValue());
        }
        return arrayList;
    }

    /**
     * Logs one connectad_show_chance event whose "key" value is "success" on success and the given
     * detail otherwise. failedDetail must be non-null even when success is true, or
     * checkNotNullParameter throws. The other three chance reporters work the same way under their
     * own event names.
     */
    public static final void reportConnectAdChance(boolean success, String failedDetail) {
        Intrinsics.checkNotNullParameter(failedDetail, "failedDetail");
        if (success) {
            failedDetail = "success";
        }
        AnalyticsTracker.Companion.getInstance().logEventWithParam("connectad_show_chance", "key", failedDetail);
    }

    public static final void reportDisconnectAdChance(boolean success, String failedDetail) {
        Intrinsics.checkNotNullParameter(failedDetail, "failedDetail");
        if (success) {
            failedDetail = "success";
        }
        AnalyticsTracker.Companion.getInstance().logEventWithParam("disconnectad_show_chance", "key", failedDetail);
    }

    public static final void reportHomeAdChance(boolean success, String failedDetail) {
        Intrinsics.checkNotNullParameter(failedDetail, "failedDetail");
        if (success) {
            failedDetail = "success";
        }
        AnalyticsTracker.Companion.getInstance().logEventWithParam("homead_show_chance", "key", failedDetail);
    }

    public static final void reportHomeWaitTime(boolean success, long waitTime) {
        // The outcome becomes the parameter name and the wait becomes its value: success true with
        // a wait of 7 logs "success" = "7".
        AnalyticsTracker.Companion.getInstance().logEventWithParam("home_waterfall_wait_time", success ? "success" : "fail", String.valueOf(waitTime));
    }

    public static final void reportLoadWaitTime(boolean success, long waitTime) {
        AnalyticsTracker.Companion.getInstance().logEventWithParam("load_waterfall_wait_time", success ? "success" : "fail", String.valueOf(waitTime));
    }

    public static final void reportResultAdChance(boolean success, String failedDetail) {
        Intrinsics.checkNotNullParameter(failedDetail, "failedDetail");
        if (success) {
            failedDetail = "success";
        }
        AnalyticsTracker.Companion.getInstance().logEventWithParam("resultad_show_chance", "key", failedDetail);
    }

    public static final void reportResultWaitTime(boolean success, long waitTime) {
        AnalyticsTracker.Companion.getInstance().logEventWithParam("result_waterfall_wait_time", success ? "success" : "fail", String.valueOf(waitTime));
    }

    public static final long currentTimeSeconds() {
        // Integer division truncates, so a nanoTime of 12,500,000,000 gives 12. nanoTime has an
        // arbitrary origin, so only differences between two readings mean anything.
        return System.nanoTime() / 1000000000;
    }

    // Runs the service in the foreground with a notification that opens the lock screen
    public static void showLockNotification(Service service, String title, String text) {
        Intent intent = new Intent(service, LockMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT keeps one PendingIntent for request code 112 and refreshes its
        // extras; FLAG_IMMUTABLE is required from API 31.
        PendingIntent pendingIntent = PendingIntent.getActivity(service, 112, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((NotificationManager) service.getSystemService("notification"))
                .createNotificationChannel(new NotificationChannel("10101", "App lock background task ", NotificationManager.IMPORTANCE_HIGH));
        Notification.Builder builder = new Notification.Builder(service);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        // This id must match the id of the channel created just above.
        builder.setChannelId("10101");
        builder.setContentTitle(title).setContentText(text).setAutoCancel(false)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI).setContentIntent(pendingIntent);
        // Id 145 names this foreground notification; calling again with the same id replaces it
        // rather than adding a second one.
        service.startForeground(145, builder.build());
    }
}
