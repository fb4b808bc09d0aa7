/*
 * Handles the download of a hot-update package: success hands the file to an unzip step, while
 * failure and start are only logged and progress is ignored. It carries the manager and the init
 * data so the unzip listener can record the new version.
 */
package com.solvivik.union.sdk.channelManager;

import com.solvivik.union.sdk.project_util.download.listener.onDownloadListener;
import com.solvivik.union.sdk.project_util.utils.LogUtils;
import com.solvivik.union.sdk.project_util.utils.ZipUtils;
import com.solvivik.union.sdk.service_manager.module_init.model.InitModel;

import java.io.File;

class HotUpdateDownloadListener implements onDownloadListener {

    final ChannelManager manager;
    final File downloadedFile;
    final File unzipDir;
    final InitModel initModel;

    HotUpdateDownloadListener(ChannelManager manager, File downloadedFile, File unzipDir, InitModel initModel) {
        this.manager = manager;
        this.downloadedFile = downloadedFile;
        this.unzipDir = unzipDir;
        this.initModel = initModel;
    }

    @Override
    public void onFailure() {
        LogUtils.e("下载失败");
    }

    @Override
    public void onProgressChange(long total, long current) {

    }

    @Override
    public void onStart() {
        LogUtils.e("正在下载更新包");
    }

    @Override
    public void onSuccess() {
        LogUtils.e("下载完成");
        //下载完成，解压,监听解压完成之后:将新版本保存到本地
        ZipUtils.unzipFile(downloadedFile + "", unzipDir.toString(), new HotUpdateUnzipListener(this));

    }
}
