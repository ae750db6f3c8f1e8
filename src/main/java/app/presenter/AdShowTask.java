/*
 * Singleton Runnable that preloads the connect-position ad; the presenter posts it one second
 * after a connection succeeds.
 */
package app.presenter;

import app.ads.AdCacheManager;
import ad.data.AdPosition;

public final class AdShowTask implements Runnable {
    public static final AdShowTask INSTANCE = new AdShowTask();

    @Override
    public final void run() {
        AdCacheManager.INSTANCE.preLoadAd(AdPosition.CONNECT_AD);
    }
}
