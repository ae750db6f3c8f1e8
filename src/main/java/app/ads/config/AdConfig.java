package app.ads.config;

import java.util.List;

import ad.config.AdConfig2;
import ad.config.AdViewConfig;

/**
 * One position's part of admin_ad_config: its waterfall units and, for native ads, its view
 * config (null when none is given).
 */
public final class AdConfig {
    public final List<AdConfig2> configs;
    public final AdViewConfig viewConfig;

    public AdConfig(List<AdConfig2> configs, AdViewConfig viewConfig) {
        this.configs = configs;
        this.viewConfig = viewConfig;
    }
}
