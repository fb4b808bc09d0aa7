/*
 * Download listener tied to one DownloadBean; it overrides no callback, so each download event is
 * ignored and the bean is only held.
 */
package com.solvivik.union.sdk.channelManager.util;

import com.solvivik.union.sdk.channelManager.interfaces.BaseDownloadListener;
import com.solvivik.union.sdk.project_util.download.common.DownloadBean;

/**
 * 游戏下载监听
 */
class BeanDownloadListener extends BaseDownloadListener {

    final DownloadBean bean;

    BeanDownloadListener(DownloadBean bean) {
        this.bean = bean;
    }
}
