/*
 * Runs when the resource zip has been fully unzipped. It stores the zip version in shared
 * preferences and in ApplicationCache, then runs the follow-up callback through manager.runOnUi.
 */
package com.solvivik.union.sdk.channelManager;

import com.solvivik.union.sdk.project_mm.utils.HtmlUtils;
import com.solvivik.union.sdk.project_util.utils.LogUtils;
import com.solvivik.union.sdk.project_util.utils.SharePreferenceUtils;
import com.solvivik.union.sdk.service_manager.ApplicationCache;

class ZipUnzipEndListener implements HtmlUtils.UnZipAssetsListener {

    final ChannelManager manager;
    final String zipVersion;
    final Runnable callback;

    ZipUnzipEndListener(ChannelManager manager, String zipVersion, Runnable callback) {
        this.manager = manager;
        this.zipVersion = zipVersion;
        this.callback = callback;
    }

    @Override
    public void unZipEnd() {
        //解压完成:保存zip包版本
        LogUtils.e("保存zip版本....." + zipVersion);
        // Saved only after extraction ends, so the stored zipVersion never claims a version whose
        // files are not yet extracted.
        SharePreferenceUtils.save(manager.activity, "zipVersion", zipVersion);
        ApplicationCache.getInstance().setZipVersion(zipVersion);
        //执行启动后续逻辑
        manager.runOnUi(callback);
    }

}
