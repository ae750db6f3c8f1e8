/*
 * Sends a sampled "online" usage event. The sampling rate is read from stored preferences, and a
 * random draw decides whether to send. The event joins app and device identity with a summary of
 * status, server, protocol mode, selection mode and seconds kept.
 */
package app.quality;

import java.util.Random;

import org.json.JSONObject;

import app.core.VpnServerHelper;
import app.ads.AdUtilsKt;
import app.analytics.TextEventForwarder;
import app.misc.AppPrefs;
import app.domain.ApiService;
import app.domain.DomainManager;
import helper.common.Utils;
import network.ServiceFactory;
import ralvidor.connect.freevpn.key.base.App;
import ralvidor.connect.freevpn.key.ui.activity.MainActivity;

public final class UsageReporter
extends QualityTester {
    public static boolean reportEnabled = false;
    public static String country = "";
    public static String serverIp = "";
    public static int initCount = 0;
    public static int freeRatePercent = 0;
    public static long lastReportTime = 0L;
    public static final UsageReporter instance = new UsageReporter();

    public final void report(int status) {
        try {
            // The rate stays at zero when the stored text fails to parse or yields zero or less,
            // so it is read again on the next call.
            if (freeRatePercent <= 0) {
                String rates = AppPrefs.getInstance().mmkv.decodeString("server_usage_rate", "");
                try {
                    freeRatePercent = new JSONObject(rates).optInt("free", 50);
                }
                catch (Exception exception) {
                    // a malformed rate is ignored
                }
            }
            // nextInt(101) gives 0 to 100, so with the default 50 the draw passes for 51 of 101
            // values; even a rate of 0 passes when the draw is 0.
            if (new Random().nextInt(101) <= freeRatePercent) {
                JSONObject event = new JSONObject();
                event.put("pkg", App.getContext().getPackageName());
                event.put("version", App.getInstance().getVersionName());
                event.put("deviceId", AppPrefs.getInstance().getUserId());
                event.put("vip", 0);
                event.put("evt1", "online");
                long keepSeconds;
                String serverName;
                // Status 1 sends an empty server name and zero seconds; any other status measures
                // seconds since lastReportTime, which this method reads but never updates.
                if (status == 1) {
                    keepSeconds = 0L;
                    serverName = "";
                } else {
                    serverName = VpnServerHelper.getServerName();
                    keepSeconds = AdUtilsKt.currentTimeSeconds() - lastReportTime;
                }
                JSONObject summary = new JSONObject();
                summary.put("st", status);
                summary.put("ss", serverName);
                String protocol = AppPrefs.getInstance().mmkv.decodeString("protocol_using", "");
                // 114657 and 115649 are the hash codes of "tcp" and "udp"
                int protocolHash = protocol.hashCode();
                // Maps tcp to "ot", udp to "ou" and anything else to "p"; the equals checks keep a
                // different string with a matching hash at "p".
                String mode = protocolHash != 114657 ? (protocolHash == 115649 ? (protocol.equals("udp") ? "ou" : "p") : "p") : (protocol.equals("tcp") ? "ot" : "p");
                summary.put("mo", mode);
                String act = MainActivity.isSmartMode ? "smart" : "choice";
                summary.put("act", act);
                summary.put("keep", keepSeconds);
                event.put("sum", summary);
                ApiService apiService = ServiceFactory.create(ApiService.class);
                apiService.postEvents(DomainManager.getInstance().currentDomain, "[" + event + "]").compose(Utils.ioToMain()).subscribe(new TextEventForwarder());
            }
        }
        catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates as is; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
