package app.ads

import android.widget.Button
import ad.config.AdViewConfig
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import ralvidor.connect.freevpn.key.ad.AdActivity

/**
 * Counts down the skip-button seconds, then enables the close action. It is the block AdActivity
 * launches; the completion it is built with is unused, as launch hands in its own.
 */
class SkipCountdown(
    private val activity: AdActivity,
    private val remaining: Ref.IntRef,
    private val skipButton: Button,
    private val skipConfig: AdViewConfig,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Ticks once per second. For example, 3 shows 2, 1, 0 over three seconds. A value of zero or
     * less skips straight to enabling close.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        if (remaining.element > 0) {
            delay(1000L)
            do {
                remaining.element -= 1
                skipButton.text = remaining.element.toString()
                if (remaining.element <= 0) {
                    break
                }
                delay(1000L)
            } while (true)
        }

        activity.closeable = true
        // The ad closes itself only if auto-close is on and its seconds are positive. Otherwise
        // the button becomes a manual close control.
        if (skipConfig.autoClose && skipConfig.skipSeconds > 0) {
            activity.onBackPressed()
        } else {
            skipButton.text = "×"
            skipButton.setOnClickListener { activity.onBackPressed() }
        }
    }
}
