/*
 * Download callbacks: onStart, then progress updates, then at most one of onSuccess or onFailure.
 */
package com.solvivik.union.sdk.project_util.download.listener;

/**
 * 下载回调（在下载线程中回调）
 */
public interface onDownloadListener {

    void onStart();

    void onProgressChange(long total, long current);

    void onSuccess();

    void onFailure();
}
