package com.google.android.gms.ads.internal;

/**
 * Stand-in for the Mobile Ads mediation adapter creator, handed to MobileAdsSettingManager's
 * manager.
 */
public final class AdapterCreator {
}
