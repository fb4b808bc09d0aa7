/*
 * Handles the result of downloading the resource zip. It writes the outcome into the caller's
 * one-element statusCode array: 400 on failure, 200 on success. On success it unzips the file into
 * the storage directory's html folder and then notifies the supplied unzip listener. The showLog
 * flag silences only the failure log.
 */
package com.solvivik.union.sdk.channelManager;

import com.solvivik.union.sdk.channelManager.interfaces.BaseDownloadListener;
import com.solvivik.union.sdk.channelManager.util.HTMLDownloader;
import com.solvivik.union.sdk.project_mm.utils.HtmlUtils;
import com.solvivik.union.sdk.project_util.utils.DeviceIdStore;
import com.solvivik.union.sdk.project_util.utils.LogUtils;

import java.io.File;

class ZipDownloadListener extends BaseDownloadListener {

    final ChannelManager manager;
    /**
     * A one-element array so the caller can read the result after the download; this listener only
     * writes index 0.
     */
    final int[] statusCode;
    final HtmlUtils.UnZipAssetsListener unzipListener;
    final boolean showLog;

    ZipDownloadListener(ChannelManager manager, int[] statusCode, HtmlUtils.UnZipAssetsListener unzipListener, boolean showLog) {
        this.manager = manager;
        this.statusCode = statusCode;
        this.unzipListener = unzipListener;
        this.showLog = showLog;
    }

    @Override
    public void onFailure() {
        statusCode[0] = 400;
        if (showLog) {
            LogUtils.e("下载失败");
        }
    }

    @Override
    public void onSuccess() {
        // Set to 200 before the file check, so the status is 200 even when the zip file is missing
        // and no unzip, and no unzip callback, follows.
        statusCode[0] = 200;
        LogUtils.e("zip 下载成功");
        if (HTMLDownloader.getHtmlZipDir().exists()) {
            //解压zip包:注意：先完全解压，然后在把当前版本号给予最新版本号
            File htmlDir = new File(DeviceIdStore.getStorageDir(manager.activity), "html");
            LogUtils.e("准备解压，解压路径为：" + htmlDir);
            // The trailing "/" makes the target a directory prefix for the extracted entries;
            // completion goes through ZipUnzipForwardListener to unzipListener.
            HtmlUtils.getI().readByApacheZipFile(HTMLDownloader.getHtmlZipDir(), htmlDir.toString() + "/", new ZipUnzipForwardListener(this));
        }
    }
}
