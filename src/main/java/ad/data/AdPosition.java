package ad.data;

/**
 * A place in the app where an ad shows. Code switches on the ordinal (Ad2.sendEvent,
 * WaterfallLoadListener), so the order stays. id keys the loads in flight; key names the position
 * in admin_ad_config and travels to AdActivity as key_space (CONNECT_AD's "ad_connect" makes its
 * close post the connect event).
 */
public enum AdPosition {
    LOADING_AD(1, "ad_loading"),
    HOME_NATIVE(2, "ad_home_native"),
    CONNECT_AD(3, "ad_connect"),
    RESULT_AD(4, "ad_result"),
    SPEED_AD(5, "ad_speed"),
    LOCK_BANNER(6, "ad_lock_banner"),
    TOOL_AD(7, "ad_tool"),
    MAIN_BACK(8, "ad_main_back");

    public final int id;
    public final String key;

    AdPosition(int id, String key) {
        this.id = id;
        this.key = key;
    }
}
