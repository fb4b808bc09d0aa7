/*
 * Receives the channel's init response. A nonzero status reports init type 1 as failed to the
 * caller and marks the manager uninitialized. A zero status parses the payload into an InitModel,
 * caches it in ApplicationCache, then runs the resource zip check followed by the hot-update
 * download step.
 */
package com.solvivik.union.sdk.channelManager;

import com.solvivik.union.sdk.project_util.base_interface.ChannelCallBackListener;
import com.solvivik.union.sdk.project_util.utils.LogUtils;
import com.solvivik.union.sdk.project_util.utils.SharePreferenceUtils;
import com.solvivik.union.sdk.service_manager.ApplicationCache;
import com.solvivik.union.sdk.service_manager.module_init.model.InitModel;
import com.solvivik.union.sdk.service_manager.utils.model.ChannelCallBackModel;

import org.json.JSONObject;

class InitCallbackListener implements ChannelCallBackListener {

    final ChannelManager manager;

    InitCallbackListener(ChannelManager manager) {
        this.manager = manager;
    }

    public void onInitResult(ChannelCallBackModel<Object> obj) {
        // Only status 0 counts as success; for example, status 1 reports failure with status -1
        // and the channel's message, and returns before any model is built.
        if (obj.getStatus() != 0) {
            LogUtils.e("======", "初始化失败" + obj.getMsg());
            manager.notifyCallBack(1, false, "", -1, obj.getMsg());
            // Reset so the manager does not treat itself as initialized after a failed init
            // response.
            manager.initialized = false;
            return;
        }
        //初始化成功，检查资源包：并保存初始化数据到本地
        InitModel initModel = new InitModel();
        // Assumes the success payload is a JSONObject; the cast fails for any other payload type.
        initModel.createModelFromJsonObject((JSONObject) obj.getDataObject());
        ApplicationCache.getInstance().setInitModel(initModel);

        LogUtils.e("热跟新URL：" + ApplicationCache.getInstance().getInitModel().getHotUrl() + "当前版本：" + SharePreferenceUtils.getString(manager.activity, "Client_VERSION") + "最新版本：" + initModel.getLastVer());
        LogUtils.e("检查zip资源包...");
        //检查zip包
        manager.checkZipVersion();

        //在检查完zip包之后，在检查是否需要热更新
        manager.downloadDex(initModel);
    }

    @Override
    public void onCallBack(Object object) {
        onInitResult((ChannelCallBackModel<Object>) object);
    }
}
