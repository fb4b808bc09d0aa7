/*
 * Sets up application-wide services: attachBaseContext hands the base context to the channel
 * manager, and onCreate stores a static context, starts Bugly crash reporting, creates the
 * application cache and loads the channel configuration before passing the create event on. Later
 * configuration changes and termination are forwarded to the same channel manager.
 */
package com.org.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.solvivik.union.sdk.channelManager.ChannelManager;
import com.solvivik.union.sdk.project_util.utils.MetaDataUtils;
import com.solvivik.union.sdk.service_manager.ApplicationCache;
import com.tencent.bugly.crashreport.CrashReport;

public class MyApplication extends Application {

    /**
     * Null until onCreate runs, so getContext returns null when called earlier, for example from
     * attachBaseContext.
     */
    private static Context mContext = null;

    public static Context getContext() {
        return mContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // 读取 manifest meta-data
        ChannelManager.obtainInstance(base).attachApplicationContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // Bugly: the game's app id is the manifest meta-data BUGLY_APPID
        CrashReport.initCrashReport(this, MetaDataUtils.getMetaBundle(this).getString("BUGLY_APPID"), false);
        ApplicationCache.getInstance(this);
        // 读取 assets/developer_config.properties
        ChannelManager.getInstance().loadConfig();
        ChannelManager.getInstance().onApplicationCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ChannelManager.getInstance().onApplicationConfigChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ChannelManager.getInstance().onApplicationTerminate();
    }
}
