package com.facebook.ads;

/**
 * Stand-in for com.facebook.ads.AdSize (Audience Network): a banner's height in dp (width fills).
 */
public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
