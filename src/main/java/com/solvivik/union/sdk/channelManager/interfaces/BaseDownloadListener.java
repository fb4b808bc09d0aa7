/*
 * Implements every download callback as a no-op, so a subclass overrides only the events it needs
 * and ignores the rest.
 */
package com.solvivik.union.sdk.channelManager.interfaces;

import com.solvivik.union.sdk.project_util.download.listener.onDownloadListener;

/**
 * 下载监听空实现，子类按需覆盖
 */
public abstract class BaseDownloadListener implements onDownloadListener {

    @Override
    public void onStart() {

    }

    @Override
    public void onProgressChange(long total, long current) {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure() {

    }
}
