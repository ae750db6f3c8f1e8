/*
 * Runs PingRunner over the given servers as a suspending function, queuing each result in the
 * presenter's pendingResults and clearing its running flag once the run ends.
 */
package app.presenter

import app.quality.PingRunner
import app.quality.PingWrap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SpeedTestTask(
        private val presenter: ServersListPresenter,
        private val servers: ArrayList<PingWrap>,
        @JvmField val onComplete: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PingRunner.runExec(
                servers,
                onResult = {
                    presenter.pendingResults.offer(it)
                },
                onDone = { list ->
                    presenter.running.set(false)

                    presenter.servers.forEach {
                        // Servers in the presenter's own list still marked isDefaultSpeed get 3000
                        // ms before onComplete is posted to the main thread.
                        if (it.isDefaultSpeed) it.speedMs = 3000
                    }
                    GlobalScope.launch(Dispatchers.Main) {
                        onComplete()
                    }
                }
        )
    }
}
