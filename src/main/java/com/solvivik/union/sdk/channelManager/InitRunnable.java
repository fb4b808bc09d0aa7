/*
 * Runs plugin setup for the manager's activity, then captures the lifecycle listener, fires
 * onCreate with a null state, and initializes MMSdk. The initialized flag is set only after all of
 * these return, so an exception in any step leaves it unset.
 */
package com.solvivik.union.sdk.channelManager;

import com.solvivik.union.sdk.project_mm.MMSdk;
import com.solvivik.union.sdk.project_util.utils.LogUtils;
import com.solvivik.union.sdk.service_manager.CallBackManager;

class InitRunnable implements Runnable {

    final ChannelManager manager;

    InitRunnable(ChannelManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        LogUtils.e("当前线程：" + Thread.currentThread().getName());
        LogUtils.e("======", "初始化插件中.....");
        manager.initPlugins(manager.activity);
        // Read after initPlugins, so the listener registered during plugin setup is the one
        // captured.
        manager.lifeCycleListener = CallBackManager.getInstance().getLifeCycleLister();
        manager.onCreate(manager.activity, null);
        MMSdk.getInstance(manager.activity).init(manager.activity, null);
        manager.initialized = true;
        LogUtils.e("======", "初始化成功");
    }
}
