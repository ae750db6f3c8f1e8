package app.ui.ads

import ad.config.AdViewConfig
import android.widget.Button
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import ralvidor.connect.freevpn.key.ui.activity.WelcomeActivity

/**
 * The splash native ad's skip countdown, launched by WelcomeAdListener: the button shows the
 * seconds left, then either the splash goes on to the main screen by itself (autoClose) or the
 * button turns into "×" and goes on when tapped. The completion it is built with is unused, as
 * launch hands in its own.
 */
class SkipButtonCountdown(
    private val activity: WelcomeActivity,
    private val config: AdViewConfig,
    private val skipButton: Button,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        var remaining = config.skipSeconds
        skipButton.setOnClickListener(null)
        while (remaining > 0) {
            skipButton.text = remaining.toString()
            delay(1000L)
            remaining--
        }
        if (config.autoClose) {
            WelcomeActivity.navigateNext(activity)
        } else {
            skipButton.text = "×"
            skipButton.setOnClickListener { WelcomeActivity.navigateNext(activity) }
        }
    }
}
