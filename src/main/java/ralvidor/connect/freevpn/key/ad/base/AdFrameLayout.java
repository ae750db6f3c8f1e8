/*
 * Lays out a native ad from either the Google or Facebook ad SDK inside a FrameLayout. setAd
 * stores the ad in the shared nativeAd field and wraps the layout's existing children in that
 * network's ad container, placed at child index 0. The bind methods then find each child view by
 * id, hand it to the ad along with that container, and return it, so callers can pick which ones
 * to register through setClickableViews. Each ad call is skipped while nativeAd is null, so setAd
 * has to come first, though the views are still found and returned. fitAspectRatio sizes the media
 * view to 1.91:1 and defers until layout when the size is unknown.
 */
package ralvidor.connect.freevpn.key.ad.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.List;

import ad.model.FacebookNativeAdView;
import ad.model.GoogleNativeAdView;
import ad.model.NativeAd2;

import base.kit.android.common.util.LayoutActionListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AdFrameLayout extends FrameLayout {
    public static final int placeholderId = 0;
    /**
     * Set only by setAd; every other method reads it and skips its ad call while it is null.
     */
    public NativeAd2 nativeAd;

    public AdFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        // A null attribute set fails the Kotlin null check here.
        Intrinsics.checkNotNullParameter(attributeSet, "attrs");
    }

    /**
     * Makes the frame with the given id visible and has the ad render into it; without an ad
     * nothing changes.
     */
    public final void showAdLayer(int id) {
        if (this.nativeAd != null) {
            FrameLayout frameLayout = (FrameLayout) findViewById(id);
            Intrinsics.checkNotNullExpressionValue(frameLayout, "view");
            frameLayout.setVisibility(View.VISIBLE);
            NativeAd2 ad = this.nativeAd;
            if (ad != null) {
                Context context = getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                // getChildAt(0) is the container setAd inserted, as long as setAd ran with a
                // Google or Facebook ad.
                ad.renderInto(context, getChildAt(0), frameLayout);
            }
        }
    }

    public final View bindActionView(int id) {
        // findViewById searches all descendants, so the view is still found after setAd has moved
        // it into the container.
        View view = findViewById(id);
        NativeAd2 ad = this.nativeAd;
        if (ad != null) {
            View container = getChildAt(0);
            Intrinsics.checkNotNullExpressionValue(view, "view");
            ad.bindActionView(container, view);
        }
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return view;
    }

    public final View bindDescView(int id) {
        TextView textView = (TextView) findViewById(id);
        NativeAd2 ad = this.nativeAd;
        if (ad != null) {
            View container = getChildAt(0);
            Intrinsics.checkNotNullExpressionValue(textView, "view");
            ad.bindDescView(container, textView);
        }
        Intrinsics.checkNotNullExpressionValue(textView, "view");
        return textView;
    }

    public final View bindIconView(int id) {
        ImageView imageView = (ImageView) findViewById(id);
        NativeAd2 ad = this.nativeAd;
        if (ad != null) {
            View container = getChildAt(0);
            Intrinsics.checkNotNullExpressionValue(imageView, "view");
            ad.bindIconView(container, imageView);
        }
        Intrinsics.checkNotNullExpressionValue(imageView, "view");
        return imageView;
    }

    public final View bindMediaView(int admobMediaId, int fbMediaId) {

        MediaView admobMediaView = (MediaView) findViewById(admobMediaId);
        ViewGroup activeMediaView = admobMediaView;
        // The Facebook media view must exist in the layout, or this null check throws.
        View fbView = findViewById(fbMediaId);
        Intrinsics.checkNotNullExpressionValue(fbView, "findViewById(fbMediaId)");
        RelativeLayout fbMediaView = (com.facebook.ads.MediaView) fbView;
        NativeAd2 ad = this.nativeAd;
        // Only the media view of the loaded ad's network is shown
        if (ad instanceof GoogleNativeAdView) {
            // The Google view stays the one bound and returned; for an ad of any other type, both
            // views keep their visibility and the Google view is returned.
            fitAspectRatio(activeMediaView);
            Intrinsics.checkNotNullExpressionValue(activeMediaView, "admobMediaView");
            admobMediaView.setVisibility(View.VISIBLE);
            fbMediaView.setVisibility(View.GONE);
        } else if (ad instanceof FacebookNativeAdView) {
            fitAspectRatio(fbMediaView);
            fbMediaView.setVisibility(View.VISIBLE);
            Intrinsics.checkNotNullExpressionValue(activeMediaView, "admobMediaView");
            admobMediaView.setVisibility(View.GONE);
            // From here on the Facebook view is the one bound and returned.
            activeMediaView = fbMediaView;
        }
        NativeAd2 currentAd = this.nativeAd;
        if (currentAd != null) {
            View container = getChildAt(0);
            Intrinsics.checkNotNullExpressionValue(activeMediaView, "mediaView");
            currentAd.bindMediaView(container, activeMediaView);
        }
        Intrinsics.checkNotNullExpressionValue(activeMediaView, "mediaView");
        return activeMediaView;
    }

    public final View bindTitleView(int id) {
        TextView textView = (TextView) findViewById(id);
        NativeAd2 ad = this.nativeAd;
        if (ad != null) {
            View container = getChildAt(0);
            Intrinsics.checkNotNullExpressionValue(textView, "view");
            ad.bindTitleView(container, textView);
        }
        Intrinsics.checkNotNullExpressionValue(textView, "view");
        return textView;
    }

    public final void bindAdView() {
        if (this.nativeAd != null) {
            NativeAd2 ad = this.nativeAd;
            if (ad != null) {
                View container = getChildAt(0);
                // Index 0 holds the network container once setAd has run with a Google or Facebook
                // ad; otherwise it is the layout's first own child.
                Intrinsics.checkNotNullExpressionValue(container, "getChildAt(0)");
                ad.registerContainer(container);
            }
        }
    }

    public final void setClickableViews(List<? extends View> list) {
        Intrinsics.checkNotNullParameter(list, "viewList");
        NativeAd2 ad = this.nativeAd;
        if (ad != null) {
            // The list is passed as given; an empty list still reaches the ad.
            ad.registerClickableViews(getChildAt(0), list);
        }
    }

    // Shrinks the view to a 1.91:1 box inside its current size
    public final <T extends View> T fitAspectRatio(T view) {
        int height = view.getHeight();
        int width = view.getWidth();
        // A zero or negative size means the view has not been laid out yet.
        if (width <= 0 || height <= 0) {

            // Size not known yet: try again once layout has happened
            class AspectRatioAction extends Lambda implements Function0 {
                public AspectRatioAction() {
                    super(0);
                }

                @Override // Function0
                public Object invoke() {
                    AdFrameLayout.this.fitAspectRatio(view);

                    // After the retry has set the view's new params, this asks the frame to lay
                    // out again.
                    AdFrameLayout.this.requestLayout();
                    return Unit.INSTANCE;
                }
            }
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            AspectRatioAction aspectRatioAction = new AspectRatioAction();
            Intrinsics.checkNotNullParameter(context, "$this$addViewTreeObserver");
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(aspectRatioAction, "action");
            // Until the view gets a size, it is returned unchanged.
            view.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutActionListener(view, aspectRatioAction));
            return view;
        }
        // Example: 382x300 gives a fitted height of 200, which fits within 300, so the box becomes
        // 382x200; 382x100 also gives 200, which is too tall, so the width becomes
        // (int)(100*1.91)=191 and the box 191x100.
        int fittedHeight = (int) (((float) width) / 1.91f);
        if (fittedHeight > height) {
            width = (int) (height * 1.91);
        } else {
            height = fittedHeight;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Without layout params nothing is resized, though the view is still returned.
        if (layoutParams != null) {
            layoutParams.width = width;
            layoutParams.height = height;
            view.requestLayout();
        }
        return view;
    }

    public final void setAd(NativeAd2 ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        this.nativeAd = ad;
        // Stays null for an ad of any other type, which leaves the children where they are.
        ViewGroup frameLayout = null;
        if (ad instanceof GoogleNativeAdView) {
            frameLayout = new NativeAdView(getContext());
            // MATCH_PARENT for width and height makes the container fill this layout.
            addView(frameLayout, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else if (ad instanceof FacebookNativeAdView) {
            frameLayout = new NativeAdLayout(getContext());
            addView(frameLayout, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // Move the other children into the network's ad container, keeping their order
        if (frameLayout != null) {
            int childCount = getChildCount();
            if (childCount > 1) {
                ArrayList children = new ArrayList();
                // Example: with children [container, A, B], the first loop takes them from the
                // end, giving the list [B, A] and leaving only the container; the second loop
                // walks that list backward, adding A and then B.
                for (int i = childCount - 1; i >= 1; i--) {
                    children.add(getChildAt(i));
                    removeViewAt(i);
                }
                for (int i = children.size() - 1; i >= 0; i--) {
                    frameLayout.addView((View) children.get(i));
                }
            }
        }
    }
}
