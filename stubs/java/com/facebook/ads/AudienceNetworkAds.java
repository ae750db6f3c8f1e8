package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for com.facebook.ads.AudienceNetworkAds (Audience Network): the SDK start-up. The
 * stand-in's ads need no set-up, so initialize only keeps App's call running.
 */
public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
