/*
 * Base for native ads that the app lays out itself. getViewConfig supplies layout settings for the
 * ad view. registerContainer and registerClickableViews connect the root view and its clickable
 * children to the ad. The bind methods attach single asset views: media, title, icon,
 * call-to-action and description. renderInto places the finished ad view into a FrameLayout
 * container.
 */
package ad.model;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ad.config.AdConfig2;
import ad.config.AdViewConfig;
import ad.data.AdPosition;

public abstract class NativeAd2 extends Ad2 {

    public NativeAd2(
        AdPosition adPosition,
        AdConfig2 config
    ) {
        super(adPosition, config);
    }

    public abstract AdViewConfig getViewConfig();

    // native bind start
    public abstract void registerContainer(View adView);
    /**
     * Receives the root ad view together with the child views that should respond to clicks on the
     * ad.
     */
    public abstract void registerClickableViews(
        View adView,
        List<? extends View> clickableViews
    );
    public abstract void renderInto(Context appContext, View adView, FrameLayout container);

    public abstract void bindMediaView(View adView, View mediaView);
    public abstract void bindTitleView(View adView, TextView titleTextView);
    public abstract void bindIconView(View adView, ImageView adIconImageView);
    public abstract void bindActionView(View adView, View ctaButton);
    public abstract void bindDescView(View adView, TextView descView);
}
