/*
 * Wraps a loaded Facebook native ad for the shared native-ad base class. It fills text views from
 * the ad's headline, body and call-to-action, and registers the layout so the SDK can record
 * clicks and impressions. renderInto adds the SDK's ad-options view only when the root is a
 * NativeAdLayout. adListener turns the SDK's load, error, click and impression events into the
 * base class's optional callbacks.
 */
package ad.model

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import ad.config.AdConfig2 as AdConfig
import ad.config.AdViewConfig
import ad.data.AdPosition
import ad.model.NativeAd2 as BaseNativeAd
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener

/**
 * Facebook variant. The media and icon views passed at registration come from bindMediaView
 * and bindIconView, so those calls must run first.
 */
class FacebookNativeAdView(adPosition: AdPosition, config: AdConfig) : BaseNativeAd(adPosition, config) {

    /**
     * Set from outside this class. The text binds, bindIconView, registerClickableViews and
     * renderInto do nothing while it is null, and registerContainer and destroy skip their calls.
     */
    var nativeAd: NativeAd? = null

    /**
     * Returned by getViewConfig. Nothing in this class assigns it.
     */
    var adConfig: AdViewConfig? = null

    /**
     * Set by bindMediaView, and only when it is given a Facebook MediaView. Otherwise it stays
     * null and is passed to registration as null.
     */
    var mediaView:com.facebook.ads.MediaView? = null
    /**
     * A MediaView that bindIconView creates, not the ImageView it was given.
     */
    var iconView:com.facebook.ads.MediaView? = null

    override fun getViewConfig(): AdViewConfig? {
        return adConfig
    }

    override fun registerContainer(rootView: View) {
        try {
            // Any exception from registration is caught and dropped. The view is then left without
            // ad interaction, and the app keeps running.
            nativeAd?.registerViewForInteraction(rootView,mediaView,iconView)
        }catch (e:Exception){

        }
    }

    override fun registerClickableViews(rootView: View?, clickViews: List<View>) {
        if (nativeAd == null) return
        if (rootView == null) return

        try {
            // A non-empty list goes to the overload that takes clickable views. An empty list
            // falls back to the overload without them, the same call registerContainer makes.
            if (!clickViews.isEmpty())
                nativeAd?.registerViewForInteraction(rootView,mediaView,iconView,clickViews)
            else
                this.nativeAd?.registerViewForInteraction(rootView,mediaView,iconView)
        }catch (e:Exception){

        }
    }

    override fun renderInto(context: Context, rootView: View?, adChoicesViewContainer: FrameLayout) {
        val ad = nativeAd ?: return
        // A root that is not a NativeAdLayout gets no ad-options view, and the container is left
        // as it was.
        val nativeRootView = rootView as? NativeAdLayout  ?: return

        val adOptionsView = AdOptionsView(context, ad, nativeRootView)
        // Clearing the container first means repeated calls leave one options view, at index 0.
        adChoicesViewContainer.removeAllViews()
        adChoicesViewContainer.addView(adOptionsView, 0)
    }

    override fun bindActionView(adView: View?, actionView: View) {
        val ad = nativeAd ?: return
        // Action views that are not TextViews are left unchanged.
        if (actionView is TextView) {
            actionView.text = ad.adCallToAction
        }
    }

    override fun bindDescView(adView: View?, descView: TextView) {
        nativeAd?.let { descView.text = it.adBodyText }
    }

    override fun bindIconView(adView: View?, iconView: ImageView) {
        nativeAd?.let {
            try {
                // The new MediaView is added to the ImageView's parent with the same layout
                // params. The original ImageView is not removed.
                this.iconView = com.facebook.ads.MediaView(iconView.context)
                (iconView.parent as ViewGroup).addView(this.iconView,iconView.layoutParams)
            }catch (e:Exception){

            }
        }

    }

    override fun bindMediaView(adView: View?, mediaView: View) {
        // A view of any other type is ignored, and any earlier stored view is kept.
        if (mediaView !is MediaView) return
        this.mediaView = mediaView
    }

    override fun bindTitleView(adView: View?, titleView: TextView) {
        nativeAd?.let { titleView.text = it.adHeadline }
    }

    override fun destroy() {
        this.nativeAd?.destroy()
    }

    val adListener: NativeAdListener = object : NativeAdListener {
        override fun onMediaDownloaded(ad: Ad?) {}
        // Forwards the error message to failedToLoadListener, or an empty string when the error is
        // null.
        override fun onError(ad: Ad?, error: AdError?) {
            // Ad error callback
            failedToLoadListener?.apply { invoke(error?.errorMessage ?: "") }
            "fb_ad_onError：${error.toString()}?.errorCode ${error?.errorMessage} "
        }

        override fun onAdLoaded(ad: Ad?) {
            // Ad loaded callback
            if (ad != null) {
                // Success passes this wrapper to the listener, and a null ad is reported as a
                // load failure.
                adLoadedListener?.invoke(this@FacebookNativeAdView)
            } else {
                failedToLoadListener?.apply { invoke("onAdLoaded but null")}
            }

        }

        override fun onAdClicked(ad: Ad?) {
            // Ad clicked callback
            clickCallback?.invoke()
        }

        override fun onLoggingImpression(ad: Ad?) {
            // Ad impression logged callback
            impressionCallback?.invoke()
        }
    }
}
