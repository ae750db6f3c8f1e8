/*
 * Handles an ad that has finished loading. A native ad opens the ad activity at the main-back
 * position with no extras. A full-screen ad is shown over the presenter's context. Any other ad
 * type is ignored.
 */
package app.ui.ads

import ad.model.Ad2
import ad.model.FullScreenAd
import ad.model.NativeAd2
import app.ads.core.AdLoadListener
import ad.data.AdPosition
import common.framework.mvp.base.activity.BaseActivity
import ralvidor.connect.freevpn.key.ad.AdActivity
import ralvidor.connect.freevpn.key.base.App

class MainAdListener(private val adLoader: MainAdLoader) : AdLoadListener() {
    override fun onAdLoaded(ad: Ad2) {
        when (ad) {
            is NativeAd2 -> {
                AdActivity.start(App.getContext(), ad, AdPosition.MAIN_BACK, null)
            }

            is FullScreenAd -> {
                if (ad.isLoaded) {
                    // The ad is shown only if it has already loaded. The presenter context must be
                    // a BaseActivity, or this cast throws.
                    ad.show(adLoader.mainPresenter.context as BaseActivity)
                }
            }
        }
    }
}
