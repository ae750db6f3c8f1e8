package com.google.android.gms.ads.internal;

/**
 * Stand-in for the Mobile Ads initialization status kept when initialization is unavailable for
 * the session.
 */
public final class UnavailableInitializationStatus {
    public final MobileAdsSettingManager settingManager;

    public UnavailableInitializationStatus(MobileAdsSettingManager settingManager) {
        this.settingManager = settingManager;
    }
}
