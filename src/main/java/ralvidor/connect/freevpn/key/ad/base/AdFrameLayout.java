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

/**
 * Every bind method works on child 0, the network's ad container, so setAd must run before any of
 * them.
 */
public final class AdFrameLayout extends FrameLayout {
    public static final int placeholderId = 0;
    public NativeAd2 nativeAd;

    public AdFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attrs");
    }

    /**
     * Makes the frame with id i visible and has the ad render into it; without an ad nothing
     * changes.
     */
    public final void showAdLayer(int i) {
        if (this.nativeAd != null) {
            FrameLayout frameLayout = (FrameLayout) findViewById(i);
            Intrinsics.checkNotNullExpressionValue(frameLayout, "view");
            frameLayout.setVisibility(0);
            NativeAd2 nativeAd2 = this.nativeAd;
            if (nativeAd2 != null) {
                Context context = getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                nativeAd2.renderInto(context, getChildAt(0), frameLayout);
            }
        }
    }

    /**
     * The view is returned even without an ad, so callers can still collect it for
     * setClickableViews.
     */
    public final View bindActionView(int i) {
        View findViewById = findViewById(i);
        NativeAd2 nativeAd2 = this.nativeAd;
        if (nativeAd2 != null) {
            View childAt = getChildAt(0);
            Intrinsics.checkNotNullExpressionValue(findViewById, "view");
            nativeAd2.bindActionView(childAt, findViewById);
        }
        Intrinsics.checkNotNullExpressionValue(findViewById, "view");
        return findViewById;
    }

    public final View bindDescView(int i) {
        TextView textView = (TextView) findViewById(i);
        NativeAd2 nativeAd2 = this.nativeAd;
        if (nativeAd2 != null) {
            View childAt = getChildAt(0);
            Intrinsics.checkNotNullExpressionValue(textView, "view");
            nativeAd2.bindDescView(childAt, textView);
        }
        Intrinsics.checkNotNullExpressionValue(textView, "view");
        return textView;
    }

    public final View bindIconView(int i) {
        ImageView imageView = (ImageView) findViewById(i);
        NativeAd2 nativeAd2 = this.nativeAd;
        if (nativeAd2 != null) {
            View childAt = getChildAt(0);
            Intrinsics.checkNotNullExpressionValue(imageView, "view");
            nativeAd2.bindIconView(childAt, imageView);
        }
        Intrinsics.checkNotNullExpressionValue(imageView, "view");
        return imageView;
    }

    public final View bindMediaView(int i, int i2) {

        // Both ids must exist with these view types, whatever the ad's network, or the casts fail.
        MediaView mediaView = (MediaView) findViewById(i);
        ViewGroup activeMediaView = mediaView;
        View fbView = findViewById(i2);
        Intrinsics.checkNotNullExpressionValue(fbView, "findViewById(fbMediaId)");
        RelativeLayout mediaView2 = (com.facebook.ads.MediaView) fbView;
        NativeAd2 nativeAd2 = this.nativeAd;
        // Only the media view of the loaded ad's network is shown
        if (nativeAd2 instanceof GoogleNativeAdView) {
            fitAspectRatio(activeMediaView);
            Intrinsics.checkNotNullExpressionValue(activeMediaView, "admobMediaView");
            mediaView.setVisibility(0);
            mediaView2.setVisibility(8);
        } else if (nativeAd2 instanceof FacebookNativeAdView) {
            fitAspectRatio(mediaView2);
            mediaView2.setVisibility(0);
            Intrinsics.checkNotNullExpressionValue(activeMediaView, "admobMediaView");
            mediaView.setVisibility(8);
            activeMediaView = mediaView2;
        }
        // For an ad of neither network, the first media view is returned and neither view's
        // visibility changes.
        NativeAd2 currentAd = this.nativeAd;
        if (currentAd != null) {
            View childAt = getChildAt(0);
            Intrinsics.checkNotNullExpressionValue(activeMediaView, "mediaView");
            currentAd.bindMediaView(childAt, activeMediaView);
        }
        Intrinsics.checkNotNullExpressionValue(activeMediaView, "mediaView");
        return activeMediaView;
    }

    public final View bindTitleView(int i) {
        TextView textView = (TextView) findViewById(i);
        NativeAd2 nativeAd2 = this.nativeAd;
        if (nativeAd2 != null) {
            View childAt = getChildAt(0);
            Intrinsics.checkNotNullExpressionValue(textView, "view");
            nativeAd2.bindTitleView(childAt, textView);
        }
        Intrinsics.checkNotNullExpressionValue(textView, "view");
        return textView;
    }

    /**
     * Registers the whole container with the ad; does nothing without an ad.
     */
    public final void bindAdView() {
        if (this.nativeAd != null) {
            NativeAd2 nativeAd2 = this.nativeAd;
            if (nativeAd2 != null) {
                View childAt = getChildAt(0);
                Intrinsics.checkNotNullExpressionValue(childAt, "getChildAt(0)");
                nativeAd2.registerContainer(childAt);
            }
        }
    }

    public final void setClickableViews(List<? extends View> list) {
        Intrinsics.checkNotNullParameter(list, "viewList");
        NativeAd2 nativeAd2 = this.nativeAd;
        if (nativeAd2 != null) {
            nativeAd2.registerClickableViews(getChildAt(0), list);
        }
    }

    // Shrinks the view to a 1.91:1 box inside its current size
    public final <T extends View> T fitAspectRatio(T t) {
        int height = t.getHeight();
        int width = t.getWidth();
        if (width <= 0 || height <= 0) {

            // Size not known yet: try again once layout has happened
            class AspectRatioAction extends Lambda implements Function0 {
                public AspectRatioAction() {
                    super(0);
                }

                @Override // Function0
                public Object invoke() {
                    AdFrameLayout.this.fitAspectRatio(t);

                    AdFrameLayout.this.requestLayout();
                    return Unit.INSTANCE;
                }
            }
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            AspectRatioAction aspectRatioAction = new AspectRatioAction();
            Intrinsics.checkNotNullParameter(context, "$this$addViewTreeObserver");
            Intrinsics.checkNotNullParameter(t, "view");
            Intrinsics.checkNotNullParameter(aspectRatioAction, "action");
            // Until the view gets a size, t is returned unchanged.
            t.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutActionListener(t, aspectRatioAction));
            return t;
        }
        // Example: 600 by 200 gives 314, more than 200, so width becomes 382; 382 by 300 gives
        // height 200.
        int i = (int) (((float) width) / 1.91f);
        if (i > height) {
            width = (int) (height * 1.91);
        } else {
            height = i;
        }
        ViewGroup.LayoutParams layoutParams = t.getLayoutParams();
        // Without layout params the size is left as it is.
        if (layoutParams != null) {
            layoutParams.width = width;
            layoutParams.height = height;
            t.requestLayout();
        }
        return t;
    }

    public final void setAd(NativeAd2 nativeAd2) {
        Intrinsics.checkNotNullParameter(nativeAd2, "ad");
        this.nativeAd = nativeAd2;
        // Only Google and Facebook ads get a container; for any other ad the children stay as they
        // are and child 0 is the first layout child.
        ViewGroup frameLayout = null;
        if (nativeAd2 instanceof GoogleNativeAdView) {
            frameLayout = new NativeAdView(getContext());
            // -1 for width and height makes the container fill this layout.
            addView(frameLayout, 0, new FrameLayout.LayoutParams(-1, -1));
        } else if (nativeAd2 instanceof FacebookNativeAdView) {
            frameLayout = new NativeAdLayout(getContext());
            addView(frameLayout, 0, new FrameLayout.LayoutParams(-1, -1));
        }
        // Move the other children into the network's ad container, keeping their order
        if (frameLayout != null) {
            int childCount = getChildCount();
            // Children 1 onward are the original ones; they are removed from the end, then
            // re-added in reverse so their order is kept.
            if (childCount > 1) {
                ArrayList arrayList = new ArrayList();
                for (int i = childCount - 1; i >= 1; i--) {
                    arrayList.add(getChildAt(i));
                    removeViewAt(i);
                }
                for (int i = arrayList.size() - 1; i >= 0; i--) {
                    frameLayout.addView((View) arrayList.get(i));
                }
            }
        }
    }
}
