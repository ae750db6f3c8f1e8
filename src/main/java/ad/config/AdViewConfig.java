package ad.config;

/**
 * How a position shows its native ads: the chance (0 to 1) of the top layout over the middle one,
 * the skip countdown in seconds, the skip button's side in dp, whether the ad closes by itself when
 * the countdown ends, and which parts of the ad take clicks.
 */
public final class AdViewConfig {
    public final float topAdRatio;
    public final int skipSeconds;
    public final int skipButtonSize;
    public final boolean autoClose;
    public final boolean actionClickable;
    public final boolean iconClickable;
    public final boolean titleClickable;
    public final boolean descClickable;
    public final boolean mediaClickable;

    public AdViewConfig(float topAdRatio, int skipSeconds, int skipButtonSize, boolean autoClose,
            boolean actionClickable, boolean iconClickable, boolean titleClickable,
            boolean descClickable, boolean mediaClickable) {
        this.topAdRatio = topAdRatio;
        this.skipSeconds = skipSeconds;
        this.skipButtonSize = skipButtonSize;
        this.autoClose = autoClose;
        this.actionClickable = actionClickable;
        this.iconClickable = iconClickable;
        this.titleClickable = titleClickable;
        this.descClickable = descClickable;
        this.mediaClickable = mediaClickable;
    }
}
