/*
 * Tracks one quality-test run: the result callback, the temporary proxy instance and the coroutine
 * jobs, all of which finish tears down together.
 */
package app.quality;

import com.github.shadowsocks.bg.Executable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Job;

import ralvidor.connect.freevpn.key.http.entity.Server;

public class QualityTester {
    public Function1<? super Server, Unit> onResult;
    public TempProxyInstance job;
    public final AtomicBoolean running = new AtomicBoolean(false);
    public final List<Job> jobs = new ArrayList<>();

    /**
     * Passes the server, possibly null, to onResult and then clears it, so a repeat call reports
     * nothing. It then stops the temporary proxy and kills running executables if a proxy was set,
     * and cancels every tracked job.
     */
    public static final void finish(QualityTester qualityTester, Server server) {
        Function1<? super Server, Unit> callback = qualityTester.onResult;
        if (callback != null) {
            callback.invoke(server);
        }
        qualityTester.onResult = null;
        try {
            TempProxyInstance proxyInstance = qualityTester.job;
            if (proxyInstance != null) {
                proxyInstance.stop(null);
                Executable.killAll();
            }
        } catch (Exception exception) {
            // failures while stopping the proxy are ignored
        }
        // The list is not cleared after cancelling, so a later finish cancels the same jobs again,
        // which has no further effect on jobs that are already cancelled.
        Iterator<Job> iterator = qualityTester.jobs.iterator();
        while (iterator.hasNext()) {
            iterator.next().cancel((CancellationException) null);
        }
    }

    // Logging does nothing.
    public static void log(QualityTester qualityTester, String message, boolean verbose, int defaults, Object marker) {
    }
}
