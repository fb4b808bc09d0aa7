/*
 * Downloads a URL into a temporary file on a new thread per call, then renames that file to the
 * target. Every listener method runs on that download thread, so listeners that touch views must
 * post to the UI thread themselves. Between chunks the loop checks the DownloadBean's pause and
 * cancel flags. Pausing blocks the thread, and cancelling deletes the partial file and ends with
 * no further callback.
 */
package com.solvivik.union.sdk.project_util.download;

import android.content.Context;

import com.solvivik.union.sdk.project_util.download.common.DownloadBean;
import com.solvivik.union.sdk.project_util.download.listener.onDownloadListener;
import com.solvivik.union.sdk.project_util.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载管理：每个任务在自己的线程中下载，监听也在该线程中回调
 */
public class DownloadManager {

    /**
     * Used for both the connect and the read timeout, in milliseconds (15 s).
     */
    private static final int TIMEOUT = 15000;

    private final Context mContext;

    public DownloadManager(Context context) {
        this.mContext = context;
    }

    /**
     * Returns at once; the network work and every callback happen on the new thread.
     */
    public void start(final DownloadBean bean, final onDownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(bean, listener);
            }
        }).start();
    }

    private void download(DownloadBean bean, onDownloadListener listener) {
        // onStart fires before any network access, so onFailure can follow it without any
        // progress.
        listener.onStart();
        File tempFile = bean.getTempFile();
        try {
            // A temp file with no parent makes getParentFile return null, which ends in the catch
            // below with onFailure.
            tempFile.getParentFile().mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(bean.getUrl()).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // Any status other than 200, such as 404 or 206, ends with onFailure before the temp
            // file is opened.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtils.e("下载失败：" + conn.getResponseCode() + " " + bean.getUrl());
                conn.disconnect();
                listener.onFailure();
                return;
            }
            // getContentLength is -1 when the server sends no length, and then the bean's size is
            // used. That size defaults to 0, so total can stay 0 while current grows.
            long total = conn.getContentLength();
            if (total <= 0) {
                total = bean.getSize();
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tempFile);
            byte[] buffer = new byte[8192];
            long current = 0;
            int len;
            // Each read returns at most 8 KB. For example, reads of 8192, 8192 and 3616 bytes
            // report current as 8192, 16384 and 20000.
            while ((len = in.read(buffer)) != -1) {
                // Runs before each write. It blocks while paused and returns false once Exit has
                // been called; an interrupt while waiting throws into the catch and reports
                // failure.
                if (!bean.waitWhilePaused()) {
                    //已取消：删除临时文件，不再回调
                    in.close();
                    out.close();
                    conn.disconnect();
                    tempFile.delete();
                    return;
                }
                out.write(buffer, 0, len);
                current += len;
                // Called once per chunk on the download thread, so a large file produces many
                // calls.
                listener.onProgressChange(total, current);
            }
            in.close();
            out.close();
            conn.disconnect();
            File file = bean.getFile();
            file.getParentFile().mkdirs();
            // renameTo signals failure by returning false rather than throwing. In that case the
            // temp file is left in place and onFailure is reported.
            if (!tempFile.renameTo(file)) {
                listener.onFailure();
                return;
            }
        } catch (Exception e) {
            LogUtils.isExceptionInfo(e);
            // Any exception, including an interrupt during a pause, removes the partial temp file
            // before onFailure.
            tempFile.delete();
            listener.onFailure();
            return;
        }
        // Reached only after a successful rename; the early returns above keep onSuccess and
        // onFailure mutually exclusive.
        listener.onSuccess();
    }
}
