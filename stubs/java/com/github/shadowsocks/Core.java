package com.github.shadowsocks;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Base64;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.github.shadowsocks.database.Profile;

import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the shadowsocks core object (Core): the app, the profile file the app writes, and
 * the start of the VPN service.
 */
public final class Core {
    /** The application, set by App. */
    public static Application app;
    /** Builds the intent that a tap on the service notification opens. */
    public static Function1<Context, PendingIntent> configureIntent;
    /** noBackupFilesDir/pro.path: the profile the service runs. */
    public static File profileFile;
    /** Address ss-local binds to ("-b"). */
    public static String listenAddress = "127.0.0.1";

    private Core() {
    }

    public static Application getApp() {
        return app;
    }

    /** Device-protected storage, readable before the user unlocks. */
    public static Context getDeviceStorage() {
        return Build.VERSION.SDK_INT >= 24 ? app.createDeviceProtectedStorageContext() : app;
    }

    /**
     * Reads pro.path: URL-safe unpadded Base64 of fields joined by "/##/" (name, country code,
     * city, host, domain, port, password, method, route, ...). Null when empty or unreadable.
     */
    public static Profile currentProfile() {
        try {
            String text = new String(Files.readAllBytes(profileFile.toPath()), StandardCharsets.UTF_8).trim();
            if (text.isEmpty()) return null;
            String[] v = new String(Base64.decode(text, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP),
                    StandardCharsets.UTF_8).split("/##/", -1);
            Profile p = new Profile();
            p.name = v[0];
            p.city = v[2];
            p.setHost(v[3]);
            p.remotePort = Integer.parseInt(v[5].trim());
            p.setPassword(v[6]);
            p.setMethod(v[7]);
            p.route = v[8];
            return p;
        } catch (Exception e) {
            return null;
        }
    }

    /** Starts the VPN service, which runs currentProfile(). */
    public static void startService() {
        Intent intent = new Intent(app, com.github.shadowsocks.bg.VpnService.class);
        if (Build.VERSION.SDK_INT >= 26) {
            app.startForegroundService(intent);
        } else {
            app.startService(intent);
        }
    }
}
