/*
 * Runs the connectivity race over the fastest proxy profiles. It resets the tester's jobs and
 * running flag, then launches one IO job per pair with JobAwsContinuation. After six seconds it
 * finishes with null if no probe has won.
 */
package app.quality

import android.text.TextUtils
import app.misc.AppPrefs
import com.github.shadowsocks.database.Profile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ralvidor.connect.freevpn.key.http.entity.Server
import java.util.ArrayList

class TestConnectContinuation(
    val owner: QualityTester, private val fastest: ArrayList<Pair<Server, Profile>>
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        with(owner) {
            // The reset must come before any job starts, or a stale true in running would stop
            // every probe from finishing.
            jobs.clear()
            running.set(false)
        }
        // When the stored proxy_address is empty, the built-in probe URL is used instead.
        var probeUrl: String = AppPrefs.instance.mmkv.decodeString("proxy_address", "")
        if (TextUtils.isEmpty(probeUrl)) {
            probeUrl = "http://203.0.113.1/health"
        }
        for (pair in fastest) {
            val job = scope.launch(Dispatchers.IO) {
                JobAwsContinuation(pair, this@TestConnectContinuation, scope, probeUrl)(this)
            }
            owner.jobs.add(job)
        }
        // The wait is fixed and does not end early on a quick winner; the null finish runs only if
        // running is still false.
        delay(6 * 1000L)
        if (!owner.running.get()) {
            QualityTester.finish(owner, null)
        }
    }
}
