package ad.config;

/**
 * One ad unit of a position's waterfall, as admin_ad_config gives it: the SDK (network "admob" or
 * "facebook"), the format ("banner", "interstitial", "app_open" or "native"), the unit id (adId)
 * and the price the waterfall orders by, highest first.
 */
public final class AdConfig2 {
    public final String network;
    public final String format;
    public final String adId;
    public final double price;

    public AdConfig2(String network, String format, String adId, double price) {
        this.network = network;
        this.format = format;
        this.adId = adId;
        this.price = price;
    }
}
