package app.ads.config;

import java.util.List;

import ad.config.AdConfig2;
import ad.config.AdConfig3;

/**
 * One position's part of admin_ad_config: its waterfall units and, for native ads, its view
 * config (null when none is given).
 */
public final class AdConfig {
    public final List<AdConfig2> configs;
    public final AdConfig3 viewConfig;

    public AdConfig(List<AdConfig2> configs, AdConfig3 viewConfig) {
        this.configs = configs;
        this.viewConfig = viewConfig;
    }
}
