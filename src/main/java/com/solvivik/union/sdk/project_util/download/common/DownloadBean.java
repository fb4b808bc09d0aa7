/*
 * Describes one download and carries the pause and cancel flags that the downloading thread polls.
 * pause, recover and Exit may be called from any thread, because they and waitWhilePaused all
 * synchronize on the bean.
 */
package com.solvivik.union.sdk.project_util.download.common;

import java.io.File;

/**
 * 下载任务：先下载到临时文件，完成后改名为目标文件
 */
public class DownloadBean {

    private final String url;
    private final File file;
    private final File tempFile;
    /**
     * 文件大小，0表示未知（服务器未返回长度时使用）
     */
    private final int size;
    private int id;
    private boolean paused;
    private boolean exited;

    public DownloadBean(String url, File file) {
        // The temp path is the target path plus .temp, so /a/b.apk downloads into /a/b.apk.temp,
        // and size 0 marks the length as unknown.
        this(url, file, new File(file.getPath() + ".temp"), 0);
    }

    public DownloadBean(String url, File file, File tempFile) {
        this(url, file, tempFile, 0);
    }

    public DownloadBean(String url, File file, File tempFile, int size) {
        this.url = url;
        this.file = file;
        this.tempFile = tempFile;
        this.size = size;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public File getFile() {
        return file;
    }

    public File getTempFile() {
        return tempFile;
    }

    public int getSize() {
        return size;
    }

    /**
     * 暂停下载
     */
    public synchronized void pause() {
        paused = true;
    }

    /**
     * 继续下载
     */
    public synchronized void recover() {
        paused = false;
        notifyAll();
    }

    /**
     * 取消下载
     */
    public synchronized void Exit() {
        exited = true;
        notifyAll();
    }

    /**
     * 暂停时阻塞下载线程，直到继续或取消
     *
     * @return false 表示已取消
     */
    public synchronized boolean waitWhilePaused() throws InterruptedException {
        // The loop guards against spurious wakeups; recover and Exit both call notifyAll to
        // release the waiting thread.
        while (paused && !exited) {
            wait();
        }
        // Cancel wins over pause: after Exit this returns false even while paused is still true.
        return !exited;
    }
}
