package ralvidor.connect.freevpn.key.ui.activity

import android.widget.TextView
import app.misc.AppPrefs
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import ralvidor.connect.freevpn.key.R

/**
 * The connected time on the result screen after a connect: shows the time since connected_time
 * (ms, stored on connect; now when missing) and updates it every second until ResultActivity
 * cancels it. The completion it is built with is unused, as launch hands in its own.
 */
class ResultCoroutine(
    private val activity: ResultActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val connectedTime = AppPrefs.getInstance().mmkv.getLong("connected_time", System.currentTimeMillis())
        val timeView = activity.findCachedView(R.id.tv_server_time) as TextView
        while (true) {
            timeView.text = activity.formatDuration(System.currentTimeMillis() - connectedTime)
            delay(1000L)
        }
    }
}
