/*
 * Base for ads that cover the screen: callers check isLoaded and then call show with the Activity
 * that presents the ad.
 */
package ad.model;

import android.app.Activity;

import ad.config.AdConfig2;
import ad.data.AdPosition;

public abstract class FullScreenAd extends Ad2 {
    public FullScreenAd(
            AdPosition adPosition, AdConfig2 config
    ) {
        super(adPosition, config);
    }

    public abstract boolean isLoaded();
    public abstract void show(Activity activity);
}
