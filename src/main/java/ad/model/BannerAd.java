/*
 * Base for ads placed inside an existing view hierarchy; each subclass puts its own view into the
 * container given to attachTo.
 */
package ad.model;

import android.view.ViewGroup;

import ad.config.AdConfig2;
import ad.data.AdPosition;

public abstract class BannerAd extends Ad2 {
    public BannerAd(
        AdPosition adPosition, AdConfig2 config
    ) {
        super(adPosition, config);
    }

    public abstract void attachTo(ViewGroup adContainer);
}
