package g.a.a.a;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Base64;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the shadowsocks core object (Core) under its obfuscated name: the app, the profile
 * file the app writes, and the start of the VPN service.
 */
public final class a {
    /** The application, set by App. */
    public static Application a_4;
    /** Builds the intent that a tap on the service notification opens. */
    public static Function1<Context, PendingIntent> b_3;
    /** noBackupFilesDir/pro.path: the profile the service runs. */
    public static File c_3;
    /** Address ss-local binds to ("-b"). */
    public static String i = "127.0.0.1";

    private a() {
    }

    public static Application a() {
        return a_4;
    }

    /** Device-protected storage, readable before the user unlocks. */
    public static Context d() {
        return Build.VERSION.SDK_INT >= 24 ? a_4.createDeviceProtectedStorageContext() : a_4;
    }

    /**
     * Reads pro.path: URL-safe unpadded Base64 of fields joined by "/##/" (name, country code,
     * city, host, domain, port, password, method, route, ...). Null when empty or unreadable.
     */
    public static f currentProfile() {
        try {
            String text = new String(Files.readAllBytes(c_3.toPath()), StandardCharsets.UTF_8).trim();
            if (text.isEmpty()) return null;
            String[] v = new String(Base64.decode(text, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP),
                    StandardCharsets.UTF_8).split("/##/", -1);
            f p = new f();
            p.b = v[0];
            p.c = v[2];
            p.a(v[3]);
            p.f = Integer.parseInt(v[5].trim());
            p.c(v[6]);
            p.b(v[7]);
            p.j_2 = v[8];
            return p;
        } catch (Exception e) {
            return null;
        }
    }

    /** Starts the VPN service, which runs currentProfile(). */
    public static void startVpn() {
        Intent intent = new Intent(a_4, com.github.shadowsocks.bg.VpnService.class);
        if (Build.VERSION.SDK_INT >= 26) {
            a_4.startForegroundService(intent);
        } else {
            a_4.startService(intent);
        }
    }
}
