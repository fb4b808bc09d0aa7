/*
 * Hooks mirroring the Application lifecycle for a game-supplied implementation: base context
 * attachment, creation, configuration change and termination.
 */
package com.solvivik.union.sdk.project_util.base_interface;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 游戏提供的代理Application接口（需要无参构造方法）
 */
public interface IApplicationListener {

    void onProxyCreate();

    void onProxyAttachBaseContext(Context context);

    void onProxyConfigurationChanged(Configuration newConfig);

    void onProxyTerminate();
}
