package com.solvivik.union.sdk.project_util.download.listener;

/**
 * H5游戏下载监听
 */
public interface JsGameDownloadListener {
}
