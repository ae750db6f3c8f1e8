/*
 * Wraps a Google native ad for the shared base class. Each bind method reads one field through the
 * internal NativeAdImpl binder, writes it into the given view and makes the view visible. When the
 * root is a NativeAdView, the bind method also registers that view under its role so the SDK
 * treats it as that part of the ad. registerContainer and registerClickableViews attach the ad to
 * a NativeAdView root. registerClickableViews then removes click listeners from views outside the
 * click list. renderInto shows a text label in the ad-choices container, and listener relays SDK
 * lifecycle events to the base callbacks.
 */
package ad.model

import android.content.Context
import android.graphics.Color
import android.os.RemoteException
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import ad.config.AdConfig2 as AdConfig
import ad.config.AdViewConfig
import ad.data.AdPosition
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.internal.AdsLog
import com.google.android.gms.ads.internal.MediaContentImpl
import com.google.android.gms.ads.internal.NativeAdImpl
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import basemvp.DisplayUtils.dpToPx as dp2px
import ralvidor.connect.freevpn.key.R
import ad.model.NativeAd2 as BaseNativeAd

class GoogleNativeAdView(
    adPosition: AdPosition,
    config: AdConfig
) : BaseNativeAd(adPosition, config) {

    /**
     * The bind methods and destroy cast this to NativeAdImpl. bindDescView and bindTitleView use
     * !!, so they may only run after it is set.
     */
    var nativeAd: NativeAd? = null
    /**
     * Returned by getViewConfig. Nothing in this class assigns it.
     */
    var adConfig: AdViewConfig? = null

    override fun getViewConfig(): AdViewConfig? {
        return adConfig
    }

    override fun registerContainer(rootView: View) {
        // Roots that are not a NativeAdView are ignored, and no ad is attached.
        if (rootView is NativeAdView) {
            nativeAd?.let { rootView.setNativeAd(it) }
        }
    }

    override fun registerClickableViews(rootView: View?, clickViews: List<View>) {
        if (rootView is NativeAdView) {
            nativeAd?.let { rootView.setNativeAd(it) }
        }
        if (clickViews.isNotEmpty()) {
            // With a non-empty list, rootView must be a non-null ViewGroup, because this cast is
            // unchecked.
            var viewGroup = rootView as ViewGroup
            // The root's last child and its subtree are excluded from the clearing pass below.
            val lastView = viewGroup.getChildAt(viewGroup.childCount - 1)
            clearClickListeners(rootView, clickViews, lastView)
        }
    }

    // Removes click listeners from views outside the clickable list, leaving the last child untouched
    fun clearClickListeners(setView: View, clickViews: List<View>, lastView: View) {
        // Recursion stops here, so lastView and all its descendants keep their listeners.
        if (setView == lastView) {
            return
        }
        // A listed view keeps its listener, and its children are not visited. For example, with
        // root [title, button] where button is both listed and last: the root and title are
        // cleared, and button is untouched.
        if (!clickViews.contains(setView)) {
            setView.setOnClickListener(null)
            if (setView is ViewGroup) {
                for (i in 0 until setView.childCount) {
                    val childView = setView.getChildAt(i)
                    clearClickListeners(childView, clickViews, lastView)
                }
            }
        }
    }

    override fun renderInto(context: Context, adView: View?, adChoicesContainer: FrameLayout) {
        // Earlier content is removed so that repeated renders show a single label.
        adChoicesContainer.removeAllViews()
        val textView = TextView(context)
        textView.setTextColor(Color.parseColor("#03DAC5"))
        textView.setBackgroundColor(Color.parseColor("#F5F5F5"))
        // TextView's textSize setter takes sp, so the size scales with density. At density 3 this
        // gives 9.6.
        textView.textSize = 3.2f * context.resources.displayMetrics.density
        // Padding of 1 dp on every side.
        val padding = dp2px(context, 1)
        textView.setPadding(padding, padding, padding, padding)
        textView.text = context.getString(R.string.google_ad)
        adChoicesContainer.addView(textView)
    }

    override fun bindActionView(adView: View?, actionView: View) {
        // Render call to action button
        if (actionView is TextView) {
            val ad = nativeAd
            var callToAction: String? = null
            if (ad != null) {
                try {
                    // A RemoteException is logged and leaves callToAction null, which clears the
                    // button text.
                    callToAction = (ad as NativeAdImpl).binder.callToAction()
                } catch (e: RemoteException) {
                    AdsLog.error("", e)
                }
            }
            actionView.text = callToAction
        }
        // The view is shown, and registered on a NativeAdView root, even when there is no ad or
        // the view is not a TextView.
        actionView.visibility = View.VISIBLE
        if (adView is NativeAdView) {
            adView.setCallToActionView(actionView)
        }
    }

    override fun bindDescView(adView: View?, descView: TextView) {
        val ad = this.nativeAd!! as NativeAdImpl
        var body: String? = null
        try {
            // A RemoteException is logged, and the view is then given null text but is still shown
            // and registered.
            body = ad.binder.body()
        } catch (e: RemoteException) {
            AdsLog.error("", e)
        }
        descView.text = body
        descView.visibility = View.VISIBLE
        if (adView is NativeAdView) {
            adView.setBodyView(descView)
        }
    }

    override fun bindIconView(adView: View?, iconView: ImageView) {
        // With no ad, the icon is null, so the drawable is cleared while the view is still shown.
        val icon = (nativeAd as NativeAdImpl?)?.icon
        iconView.setImageDrawable(icon?.drawable)
        iconView.visibility = View.VISIBLE
        if (adView is NativeAdView) {
            adView.setIconView(iconView)
        }
    }

    override fun bindMediaView(adView: View?, mediaView: View) {
        // Both checks return before any change, so an unsuitable media view or root is left
        // untouched.
        if (mediaView !is MediaView) return
        if (adView !is NativeAdView) return
        nativeAd?.let {
            val ad = it as NativeAdImpl
            var mediaContent: MediaContentImpl? = null
            try {
                // Content is built only when the binder reports a media image. Otherwise the view
                // keeps any earlier content but is still shown and registered.
                if (ad.binder.mediaImage() != null) {
                    mediaContent = MediaContentImpl(ad.binder.mediaImage())
                }
            } catch (e: RemoteException) {
                AdsLog.error("", e)
            }
            if (mediaContent != null) {
                mediaView.setMediaContent(mediaContent)
            }
        }
        mediaView.visibility = View.VISIBLE
        adView.setMediaView(mediaView)
    }

    override fun bindTitleView(adView: View?, titleView: TextView) {
        val ad = nativeAd!! as NativeAdImpl
        var headline: String? = null
        try {
            // Same pattern as the body: a binder failure is logged, and the title gets null text.
            headline = ad.binder.headline()
        } catch (e: RemoteException) {
            AdsLog.error("", e)
        }
        titleView.text = headline
        titleView.visibility = View.VISIBLE
        if (adView is NativeAdView) {
            adView.setHeadlineView(titleView)
        }
    }

    override fun destroy() {
        nativeAd?.let {
            // Destroys the ad through the binder. A RemoteException is only logged.
            try {
                (it as NativeAdImpl).binder.destroy()
            } catch (e: RemoteException) {
                AdsLog.error("", e)
            }
        }
    }

    /** Google Mobile Ads Native listener  */
    val listener = object : AdListener() {
        // Each callback forwards to its optional listener, and any listener that is unset is
        // skipped. Load errors are passed on as loadAdError.toString().
        override fun onAdClosed() {
            adClosedListener?.invoke()
        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            val errorMessage = loadAdError.toString()
            if (failedToLoadListener != null) {
                failedToLoadListener!!.invoke(errorMessage)
            }
        }

        override fun onAdImpression() {
            impressionCallback?.invoke()
        }

        override fun onAdClicked() {
            clickCallback?.invoke()
        }
    }
}
