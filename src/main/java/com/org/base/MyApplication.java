package com.org.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.solvivik.union.sdk.channelManager.ChannelManager;
import com.solvivik.union.sdk.service_manager.ApplicationCache;

public class MyApplication extends Application {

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
