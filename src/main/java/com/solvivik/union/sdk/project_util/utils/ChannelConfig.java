/*
 * Read-only view over a string map of channel settings, with presence, string and int lookups.
 */
package com.solvivik.union.sdk.project_util.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道配置（developer_config.properties）
 */
public class ChannelConfig {

    private final Map<String, String> configs;

    public ChannelConfig(Context context, Map<String, String> configs) {
        // A null map becomes an empty one, so later lookups return null or 0 instead of throwing.
        this.configs = configs == null ? new HashMap<String, String>() : configs;
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    public String getString(String key) {
        return configs.get(key);
    }

    /**
     * 不存在或不是数字时返回 0
     */
    public int getInt(String key) {
        try {
            // parseInt(null) also throws NumberFormatException, so a missing key and a value like
            // abc both give 0.
            return Integer.parseInt(configs.get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
