/*
 * Completes a hot update after unzipping by saving the init data's latest version under
 * "Client_VERSION" in shared preferences.
 */
package com.solvivik.union.sdk.channelManager;

import com.solvivik.union.sdk.project_util.utils.LogUtils;
import com.solvivik.union.sdk.project_util.utils.SharePreferenceUtils;
import com.solvivik.union.sdk.project_util.utils.UnzipCallBackListener;

class HotUpdateUnzipListener implements UnzipCallBackListener {

    final HotUpdateDownloadListener downloadListener;

    HotUpdateUnzipListener(HotUpdateDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public void onUnzipSuccess() {
        LogUtils.e("热更新包解压完成");
        // The version is saved only on a successful unzip, so a failed unzip leaves the previously
        // stored "Client_VERSION" unchanged.
        SharePreferenceUtils.save(downloadListener.manager.activity, "Client_VERSION", downloadListener.initModel.getLastVer());
        LogUtils.e("热更新包解压完成后当前时间:" + System.currentTimeMillis());
    }

    @Override
    public void onUnzipFailure(String msg) {
        LogUtils.e("解压失败");
    }
}
