/*
 * Wraps Firebase Analytics behind one lazily built tracker that sets user properties and logs
 * events. The first getInstance call runs InstanceFactory. The constructor then restores the saved
 * country code, stores a first-use time if none exists, and reports a retention property such as
 * "d3". Every property write goes through setUserProperty. That method masks ip_country to "none"
 * while a tun0 or ppp0 interface is up, passes a fixed set of known keys, and drops any other key.
 * The static country, connected-country and connected-IP fields are read by reportConnection.
 */
package app.analytics;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.net.NetworkInterface;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;

import app.misc.AppPrefs;
import app.misc.LazyHolder;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import ralvidor.connect.freevpn.key.base.App;

/**
 * send firebase logEvent
 */
public final class AnalyticsTracker {

    /**
     * 单例
     */
    public static final Lazy instanceLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, InstanceFactory.INSTANCE);

    public static final Companion Companion = new Companion(null);
    /**
     * Static and starting at "none"; setCountryCode overwrites it, and reportConnection appends it
     * in parentheses to the connected country.
     */
    public static String countryCode = "none";
    public static String connectedCountry = "none";
    public static String connectedIp = "none";
    public FirebaseAnalytics firebaseAnalytics;
    /**
     * Only this key gets the VPN check in setUserProperty; the other five keys below pass
     * unchanged, and any key outside these six is dropped.
     */
    public final String ipCountryKey = "ip_country";
    public final String retentionUserKey = "retention_user";
    public final String connectedCountryKey = "connected_country";
    public final String connectedIpKey = "connected_ip";
    public final String adRequestCountryKey = "ad_request_country";
    public final String adRequestIpKey = "ad_request_ip";

    public AnalyticsTracker() {
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(App.getInstance());
        String localCountryCode = AppPrefs.getInstance().getCountryCode();
        // Only a stored code of 1 to 4 characters is used; an empty or longer value keeps the
        // static code, so a fresh install reports "none".
        if (localCountryCode.length() > 0 && localCountryCode.length() < 5) {
            countryCode = localCountryCode;
            this.setCountryCode(localCountryCode);
        } else {
            this.setCountryCode(countryCode);
        }

        AppPrefs prefs = AppPrefs.getInstance();
        long now = System.currentTimeMillis();
        // The default is this same now, so an equal result means no time was stored yet and this
        // run counts as first use.
        long firstUseTime = prefs.mmkv.getLong("first_use_time", now);
        // nothing stored yet: remember the time of first use
        if (firstUseTime == now) {
            prefs.mmkv.putLong("first_use_time", now);
        }

        LazyHolder.lazy.getValue();
        // Example: first use three calendar days back gives 3 and the property value "d3"; use on
        // the same day gives "d0".
        long retentionDays = this.calculateRetention(firstUseTime);
        this.setUserProperty(this.retentionUserKey, "d" + retentionDays);
    }

    /**
     * 解析retention_user
     *
     * @param firstUseTime 首次使用时间
     */
    private long calculateRetention(long firstUseTime) {
        long now = System.currentTimeMillis();
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        long c1Millis = firstUseTime;
        long c2Millis = now;
        // Ordering the two times keeps the count nonnegative even when the stored time lies ahead
        // of the current clock.
        long start = Math.min(c1Millis, c2Millis);
        long end = Math.max(c1Millis, c2Millis);
        c1.setTime(new Date(start));
        c2.setTime(new Date(end));
        // Both fields are read in the default time zone.
        int year1 = c1.get(Calendar.YEAR);
        int year2 = c2.get(Calendar.YEAR);
        // Same year: difference of day-of-year numbers, counting midnights crossed rather than
        // 24-hour spans, so 23:59 to 00:01 the next day is 1.
        if (year2 == year1) return c2.get(Calendar.DAY_OF_YEAR) - c1.get(Calendar.DAY_OF_YEAR);
        else if (year2 > year1) {
            long diffDay = 0L;
            int day1 = c1.get(Calendar.DAY_OF_YEAR);
            int day2 = c2.get(Calendar.DAY_OF_YEAR);
            // Walks from year1 to year2: the rest of the first year, each full year between, then
            // day2 of the last. Example: day 364 of a 365-day year to day 2 of the next gives 1 +
            // 2 = 3; day 100, then a leap year, then day 10 gives 265 + 366 + 10 = 641.
            if (year1 <= year2) {
                int y = year1;
                while (true) {
                    if (y == year1) {
                        diffDay += new GregorianCalendar().isLeapYear(year1) ? 366 - day1 : 365 - day1;
                    } else if (y == year2) {
                        diffDay += day2;
                        break;
                    } else {
                        diffDay += new GregorianCalendar().isLeapYear(y) ? 366 : 365;
                    }
                    if (y == year2) break;
                    y++;
                }
            }
            return diffDay;
        } else return -1L;
    }

    /**
     * The one tracker, as Companion.getInstance() gives it.
     */
    public static AnalyticsTracker getInstance() {
        // The first call builds the tracker under the lazy's lock, running the constructor's prefs
        // and Firebase work.
        return Companion.getInstance();
    }

    /**
     * 将vpn连接时的国家和ip传递至user property
     */
    public void reportConnection() {
        synchronized (connectedCountry) {
            // Example: connected country "DE" with code "us" gives "DE(us)"; "none" is sent alone.
            if (Intrinsics.areEqual(connectedCountry, "none"))
                this.setUserProperty(this.connectedCountryKey, connectedCountry);
            else
                this.setUserProperty(this.connectedCountryKey, connectedCountry + '(' + countryCode + ')');
        }

        synchronized (connectedIp) {
            this.setUserProperty(this.connectedIpKey, connectedIp);
        }
    }

    /**
     * 设置本地国家代码
     *
     * @param code 例如us
     */
    public void setCountryCode(String code) {
        Intrinsics.checkNotNullParameter(code, "code");
        // The static code is updated even when the property below is masked to "none" during a VPN
        // session.
        countryCode = code;
        this.setUserProperty(this.ipCountryKey, code);
    }

    /**
     * 设置user property
     *
     * @param key   user property名称
     * @param value user property值
     */
    public void setUserProperty(String key, String value) {
        if (Intrinsics.areEqual(key, this.ipCountryKey)) {
            boolean isVpn = false;
            try {
                // A null enumeration or any exception leaves isVpn false, so the real code is
                // still sent.
                Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                if (interfaces != null) {
                    for (NetworkInterface anInterface : Collections.list(interfaces)) {
                        Intrinsics.checkNotNullExpressionValue(anInterface, "it");
                        // Counts only interfaces that are up, have at least one address and are
                        // named exactly tun0 or ppp0.
                        if (anInterface.isUp()) {
                            if (anInterface.getInterfaceAddresses().size() == 0) continue;
                            if (!Intrinsics.areEqual("tun0", anInterface.getName()))
                                if (!Intrinsics.areEqual("ppp0", anInterface.getName())) continue;

                            isVpn = true;
                            break;
                        }
                    }
                }
            } catch (Exception ignored) {
            }

            if (isVpn) value = "none";
        } else if (Intrinsics.areEqual(key, this.connectedCountryKey) ||
                Intrinsics.areEqual(key, this.connectedIpKey) ||
                Intrinsics.areEqual(key, this.adRequestIpKey) ||
                Intrinsics.areEqual(key, this.adRequestCountryKey) ||
                Intrinsics.areEqual(key, this.retentionUserKey)) {
            // known keys keep their value
        } else value = "";

        // TextUtils.isEmpty is true for null and "", so unknown keys and null values never reach
        // Firebase.
        if (!TextUtils.isEmpty(value)) this.firebaseAnalytics.setUserProperty(key, value);
    }

    /**
     * 发送log event
     *
     * @param action eventName
     */
    public void logEvent(String action) {
        Intrinsics.checkNotNullParameter(action, "action");

        // Names longer than 40 characters are cut to their first 40, so two names that differ only
        // after that point are logged as one event.
        if (action.length() > 40) {
            String substring = action.substring(0, 40);
            Intrinsics.checkNotNullExpressionValue(substring, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
            action = substring;
        }
        this.firebaseAnalytics.logEvent(action, null);
    }

    /**
     * 发送带有参数的自定义log event
     *
     * @param action eventName
     * @param key    paramName
     * @param value  paramValue
     */
    public void logEventWithParam(String action, String key, String value) {
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        // The bundle carries one string parameter; only the event name is shortened, not the key
        // or value.
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        if (action.length() > 40) {
            String substring = action.substring(0, 40);
            Intrinsics.checkNotNullExpressionValue(substring, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
            action = substring;
        }
        this.firebaseAnalytics.logEvent(action, bundle);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public AnalyticsTracker getInstance() {
            // Cast needed because the lazy is raw; its value comes from InstanceFactory, which
            // returns an AnalyticsTracker.
            return (AnalyticsTracker) instanceLazy.getValue();
        }
    }
}
