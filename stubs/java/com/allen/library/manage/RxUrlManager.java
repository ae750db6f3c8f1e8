package com.allen.library.manage;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for RxHttpUtils' RxUrlManager: the map urlMap holds the base URLs by key
 * ("rx_default_url_key" for the default).
 */
public final class RxUrlManager {
    private static RxUrlManager instance;
    public final Map<String, String> urlMap = Collections.synchronizedMap(new HashMap<>());

    public static synchronized RxUrlManager getInstance() {
        if (instance == null) {
            instance = new RxUrlManager();
        }
        return instance;
    }
}
