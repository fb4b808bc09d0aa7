/*
 * Lazily created singleton that maps a plugin type to an object. It returns the MMSdk instance for
 * the default user and pay types.
 */
package com.solvivik.union.sdk.project_util.utils;

import android.app.Activity;

import com.solvivik.union.sdk.project_mm.MMSdk;
import com.solvivik.union.sdk.project_util.config.Constants;

/**
 * 插件管理：SDK自己的账号插件(7)和支付插件(8)由MMSdk提供，其他类型没有插件
 */
public class PluginManager {

    private static volatile PluginManager instance;

    private Activity activity;

    public static PluginManager getInstance() {
        if (instance == null) {
            synchronized (PluginManager.class) {
                if (instance == null) {
                    instance = new PluginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before getPlugin, because the stored Activity is what getPlugin passes to
     * MMSdk.getInstance; until then it passes null.
     */
    public void init(Activity activity) {
        this.activity = activity;
    }

    /**
     * 没有对应插件时返回null
     */
    public Object getPlugin(int type) {
        // Any other type returns null, so callers must check the result.
        if (type == Constants.PLUGIN_TYPE_DEFAULT_USER || type == Constants.PLUGIN_TYPE_DEFAULT_PAY) {
            return MMSdk.getInstance(activity);
        }
        return null;
    }
}
