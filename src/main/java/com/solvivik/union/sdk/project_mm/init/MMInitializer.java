/*
 * Starts the channel's local html package: it stores the activity as the resource context, then
 * asks HtmlUtils to unzip the assets and parses the package config once unzipping ends.
 */
package com.solvivik.union.sdk.project_mm.init;

import android.app.Activity;

import com.solvivik.union.sdk.project_mm.utils.HtmlUtils;
import com.solvivik.union.sdk.project_mm.utils.ResourceUtils;

/**
 * 渠道初始化：设置资源上下文，加载本地html包的config.json
 */
public class MMInitializer {

    private static final MMInitializer instance = new MMInitializer();

    public static MMInitializer getInstance() {
        return instance;
    }

    private MMInitializer() {
    }

    /**
     * May run on a worker thread, so it touches no views.
     */
    public void init(Activity activity) {
        ResourceUtils.setContext(activity);
        HtmlUtils.getI().unZipAssets(new HtmlUtils.UnZipAssetsListener() {
            @Override
            public void unZipEnd() {
                // initConfig runs only from this callback, so config.json is read after the unzip
                // has ended, never before it.
                HtmlUtils.getI().initConfig();
            }
        });
    }
}
