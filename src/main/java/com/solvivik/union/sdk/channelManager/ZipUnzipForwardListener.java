/*
 * Logs the end of unzipping and forwards it to the unzip listener that was given to the owning
 * ZipDownloadListener.
 */
package com.solvivik.union.sdk.channelManager;

import com.solvivik.union.sdk.project_mm.utils.HtmlUtils;
import com.solvivik.union.sdk.project_util.utils.LogUtils;

class ZipUnzipForwardListener implements HtmlUtils.UnZipAssetsListener {

    final ZipDownloadListener zipDownloadListener;

    ZipUnzipForwardListener(ZipDownloadListener zipDownloadListener) {
        this.zipDownloadListener = zipDownloadListener;
    }

    @Override
    public void unZipEnd() {
        LogUtils.e("zip解压完毕");
        zipDownloadListener.unzipListener.unZipEnd();
    }
}
