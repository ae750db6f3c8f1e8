package ad.data;

import com.tencent.mmkv.MMKV;

/**
 * The ad show and click counters (show_*, click_* per position, all_ad_show_times,
 * all_ad_click_times), kept in their own MMKV store so WelcomeActivity can wipe them each day.
 */
public final class AdStatsStore {
    private static volatile AdStatsStore instance;

    public final MMKV preferences;

    private AdStatsStore() {
        preferences = MMKV.mmkvWithID("ad_stats");
    }

    public static AdStatsStore getInstance() {
        if (instance == null) {
            synchronized (AdStatsStore.class) {
                if (instance == null) {
                    instance = new AdStatsStore();
                }
            }
        }
        return instance;
    }
}
