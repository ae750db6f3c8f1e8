package app.ui.ads

import ad.model.Ad2
import ad.model.FullScreenAd
import ad.model.NativeAd2
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.ads.AdCacheManager
import app.ads.core.AdLoadListener
import ad.data.AdPosition
import app.event.TaggedValue
import app.presenter.ConnectPresenter
import common.framework.mvp.base.activity.BaseActivity
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import ralvidor.connect.freevpn.key.ad.AdActivity
import ralvidor.connect.freevpn.key.base.App

class MainAdLoader(@JvmField val mainPresenter: ConnectPresenter) {
    var showProgress = false
    var skipAd = false
    @JvmField var connectAdPending = false
    val adDismissed = AtomicBoolean(false)
    var ready = AtomicBoolean(false)
    @JvmField var waitEnded = AtomicBoolean(false)
    var loading = AtomicBoolean(false)
    var wantsShow = AtomicBoolean(false)
    var interstitialShown = false

    private var adFailed = false
    /** The connect-time wait (connectAdWaitLoop), started by MainActivity with the connect. */
    @JvmField var loadJob: Job? = null
    /** The disconnect-time wait (disconnectAdWaitLoop), or the fallback after a full-screen show. */
    @JvmField var timeoutJob: Job? = null
    /** Set once the presenter is destroyed: no new wait starts. */
    @JvmField var stopped = false
    var connectAd: Ad2? = null
    @JvmField var timestamp = 0L
    val resultShown = 1
    val resultTimeout = 2

    /** Set by ConnectPresenter before handleConnectResult; taken by it, so a result runs once. */
    @JvmField val resultPending = AtomicBoolean(false)
    @JvmField var connectSuccess = false
    @JvmField var connectFailed = false

    companion object {
        /** The one back-to-home flag: set when leaving the servers, speed test or lock screens. */
        @JvmField val pending = AtomicBoolean(false)
        private val TAG = MainAdLoader::class.java.simpleName

        fun log(msg: String) {
            Log.d(TAG, msg)
        }

        /** Sets the back flag to the given value; the flag object itself stays the same. */
        fun setBackPressed(flag: AtomicBoolean) {
            pending.set(flag.get())
        }
    }

    /**
     * Takes the connect result ConnectPresenter has just set. The wait for the connect ad (loadJob)
     * and the result must both be in before checkAndShow goes on, whichever comes last: a success
     * shows the ad (10005 then starts the engine that waits for it; 10002 runs the presenter's
     * pending action once the ad closes); a failure ends the wait and goes on at once (10002),
     * keeping the ad for later. A result with no wait running starts one.
     */
    fun handleConnectResult() {
        if (!resultPending.getAndSet(false)) return
        showProgress = connectSuccess
        if (connectFailed) {
            loadJob?.cancel()
            waitEnded.set(true)
        } else if (!waitEnded.get() && loadJob?.isActive != true) {
            loadJob = GlobalScope.launch(Dispatchers.Main) {
                connectAdWaitLoop(ConnectWaitEndAction(this@MainAdLoader))
            }
        }
        ready.set(true)
        checkAndShow()
    }

    /**
     * Ends the waits of the last connect or disconnect and clears its state, before a new one
     * starts; an ad not shown yet goes back to the cache.
     */
    fun cancelJobs() {
        loadJob?.cancel()
        timeoutJob?.cancel()
        showAd()
        reset()
    }

    /** Stops the ad step with the presenter. */
    fun destroy() {
        stopped = true
        cancelJobs()
    }

    /**
     * True after a failed load as well, so the wait loops stop on no-fill as soon as on a loaded
     * ad.
     */
    val isAdAvailable: Boolean get() = connectAd != null || adFailed

    fun loadConnectFullscreenAd() {
        log("loadConnectFullscreenAd $loading ${connectAd != null}")
        loading.set(true)
        AdCacheManager.loadAd(
            App.getContext(),
            AdPosition.CONNECT_AD,
            adListener
        )
    }

    private val adListener: AdLoadListener = object : AdLoadListener() {
        override fun onAdLoaded(ad: Ad2) {
            this@MainAdLoader.loading.set(false)
            connectAd = ad
            log("ConnectAd onAdLoaded $ad")
            // A show asked for while the load was still running is done here, once the ad arrives.
            if (wantsShow.get()) showAd()
        }

        override fun onAdFailed(error: String, code: Int) {
            this@MainAdLoader.loading.set(false)
            adFailed = true
        }

        override fun onAdClosed() {
            // Only full-screen shows set this flag, so closing other ads posts nothing here.
            if (interstitialShown) {
                EventBus.getDefault().post(TaggedValue(10002))
            }
        }

        override fun onAdImpression() {
            // The one-second fallback after a full-screen show checks this flag.
            adDismissed.set(true)
        }
    }

    fun checkAndShow() {
        if (!ready.get()) return
        if (!waitEnded.get()) return

        if (showProgress || skipAd) {
            val result = showConnectAdNow()

            // resultShown falls through to the empty branch, so nothing is posted or reported.
            when {
                result == resultTimeout -> {
                    if (showProgress) {
                        EventBus.getDefault().post(
                            TaggedValue(10005)
                        )
                    }
                    EventBus.getDefault().post(TaggedValue(10002))
                    val reason = when {
                        // An ad request still in flight is reported as timeout; anything else
                        // counts as no_fill.
                        AdCacheManager.isRequesting(AdPosition.CONNECT_AD) -> "timeout"
                        else -> "no_fill"
                    }
                    app.ads.AdUtilsKt.reportConnectAdChance(false, reason)
                }

                result == 0 -> {
                    if (showProgress) {
                        EventBus.getDefault().post(
                            TaggedValue(10005)
                        )
                    }
                    app.ads.AdUtilsKt.reportConnectAdChance(true, "")
                }

                else -> {}
            }
        } else {
            // This path posts 10002 right away and does not wait for the ad.
            showAd()
            EventBus.getDefault().post(TaggedValue(10002))
        }
    }

    fun showAd() {
        connectAd?.let { AdCacheManager.cacheAd(it, AdPosition.CONNECT_AD) }
    }

    fun reset() {
        showProgress = false
        skipAd = false
        ready.set(false)
        waitEnded.set(false)
        loading.set(false)
        wantsShow.set(false)
        interstitialShown = false
        adFailed = false
        connectAd = null
    }

    private fun showConnectAdNow(): Int {
        loadJob?.cancel()
        timeoutJob?.cancel()
        if (loading.get()) {
            // onAdLoaded checks this flag and shows the late ad, even though this call returns
            // resultTimeout.
            wantsShow.set(true)
        }

        if (connectAd == null) return resultTimeout

        // When the presenter is in the background, the ad goes back to the cache instead of being
        // shown here.
        if (mainPresenter.inBackground) {
            showAd()
            EventBus.getDefault().post(TaggedValue(10006))
            return resultShown
        }

        val doShow: () -> Unit = {
            when (connectAd) {
                is NativeAd2 -> {
                    if (!connectAdPending) {
                        log("skip2AdActivity ${App.getInstance().hasForegroundActivity()} ${!connectAdPending}")
                        // Without a foreground activity, the VPN service is bound again and
                        // connectAd is kept for a later try.
                        if (!App.getInstance().hasForegroundActivity()) {
                            (mainPresenter.vpnController.ssConnector.binder
                                ?: mainPresenter.vpnController.openVpnConnector.binder)
                                ?.let {
                                    mainPresenter.onServiceConnected(it)
                                }
                        } else {
                            val bundle = Bundle()
                            AdActivity.start(
                                App.getContext(),
                                connectAd as NativeAd2,
                                AdPosition.CONNECT_AD,
                                bundle
                            )
                            // Cleared only after AdActivity is started, so a native ad is launched
                            // once.
                            connectAd = null
                        }
                    }
                }

                is FullScreenAd -> {
                    // Reset before showing so the one-second check only counts an open from this
                    // show.
                    adDismissed.set(false)
                    interstitialShown = true
                    val fullScreenAd = connectAd as FullScreenAd
                    val loaded = fullScreenAd.isLoaded
                    if (loaded) {
                        fullScreenAd.show(mainPresenter.context as BaseActivity)
                    } else {
                        EventBus.getDefault().post(TaggedValue(10002))
                    }
                    // Cleared even when the ad was not loaded, so a stale ad is never retried.
                    connectAd = null
                    if (loaded) {
                        // Fall back to the state screen if the ad has not opened within a second.
                        timeoutJob = GlobalScope.launch {
                            delay(1001)
                            if (adDismissed.get() == false)
                                EventBus.getDefault().post(TaggedValue(10002))
                        }
                    }
                }
            }
        }
        // The ad must be shown on the main thread. When the work is posted, 0 is returned before
        // it runs.
        if (Looper.myLooper() == Looper.getMainLooper()) doShow()
        else Handler(Looper.getMainLooper()).post { doShow() }
        return 0
    }

    suspend fun connectAdWaitLoop(proceedToNext: () -> Unit) {
        loadConnectFullscreenAd()
        // Example: with connectAdWaitTime 5, the checks run at about 2, 3, 4 and 5 s. A wait time
        // of 2 or less proceeds after 2 s.
        delay(2 * 1000)
        if (isAdAvailable) return proceedToNext()

        val connectAdWaitTime = App.getInstance().connectAdWaitTime
        var index = 2
        if (index >= connectAdWaitTime) return proceedToNext()

        delay(1000)
        do {
            if (isAdAvailable) {
                // continue in a do-while jumps to the condition. That is now false, so the loop
                // ends without another delay.
                index = connectAdWaitTime + 1
                continue
            }
            index++
            log("ConnectFullscreenAd waiting${index}Seconds")
            loadConnectFullscreenAd()
        } while (index < connectAdWaitTime && delay(1000) == Unit)

        proceedToNext()
    }

    suspend fun disconnectAdWaitLoop() {
        loadConnectFullscreenAd()
        val disconnectAdWaitTime = App.getInstance().disconnectAdWaitTime
        var index = 0
        // Example: disconnectAdWaitTime 3 checks at about 1, 2 and 3 s. A value of 0 or less goes
        // straight to showing.
        if (index < disconnectAdWaitTime) {
            delay(1000)
            do {
                if (isAdAvailable) {
                    index = disconnectAdWaitTime + 1
                    continue
                }
                index++
                log("DisconnectFullscreenAd waiting ${index}Seconds")
                loadConnectFullscreenAd()
            } while (index < disconnectAdWaitTime && delay(1000) == Unit)
        }

        // 10003 is always posted before the show attempt, whatever the result.
        EventBus.getDefault()
            .post(TaggedValue(10003))
        val result = showConnectAdNow()
        when {
            result == resultTimeout -> {
                EventBus.getDefault().post(TaggedValue(10002))
                val reason = when {
                    AdCacheManager.isRequesting(AdPosition.CONNECT_AD) -> "timeout"
                    else -> "no_fill"
                }
                app.ads.AdUtilsKt.reportDisconnectAdChance(false, reason)
            }

            result == 0 -> {
                app.ads.AdUtilsKt.reportDisconnectAdChance(true, "")
            }
        }
    }
}
