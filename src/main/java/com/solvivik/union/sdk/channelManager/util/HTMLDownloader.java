/*
 * Static helpers around one lazily created DownloadManager. Game downloads are kept in a shared
 * map from URL to DownloadBean. A repeated request for a known URL resumes that bean instead of
 * starting a new one. Pause and cancel look the bean up by the same key. The HTML zip download is
 * separate: it overwrites one fixed file in the app directory and is not tracked in the map. clear
 * drops only the manager, so the next call builds a fresh one.
 */
package com.solvivik.union.sdk.channelManager.util;

import com.solvivik.union.sdk.project_util.download.DownloadManager;
import com.solvivik.union.sdk.project_util.download.common.DownloadBean;
import com.solvivik.union.sdk.project_util.download.listener.JsGameDownloadListener;
import com.solvivik.union.sdk.project_util.download.listener.onDownloadListener;
import com.solvivik.union.sdk.project_util.utils.DeviceIdStore;
import com.solvivik.union.sdk.service_manager.ApplicationCache;

import java.io.File;
import java.util.HashMap;

public class HTMLDownloader {


    public static final int NORMAL_DOWNLOAD_STATE = 0;
    public static final int START_DOWNLOAD_STATE = 1;
    public static final int PAUSE_DOWNLOAD_STATE = 2;
    public static final int SUCCEED_DOWNLOAD_STATE = 3;
    public static final int FAILURE_DOWNLOAD_STATE = 4;

    public static DownloadManager mDownloadUtils;

    public static HashMap<String, DownloadBean> sDownloadBeanHashMap = new HashMap<>();

    /**
     * 获取下载管理工具实例
     *
     * @return
     */
    public static DownloadManager getDownloadUtils() {
        // Built on first use from the activity held by ApplicationCache. It is then reused until
        // clear() is called.
        if (null == mDownloadUtils)
            mDownloadUtils = new DownloadManager(ApplicationCache.getInstance().getmActivity());
        return mDownloadUtils;
    }

    public static void clear() {
        mDownloadUtils = null;
    }

    /**
     * 下载游戏
     *
     * @param type
     * @param downUrl
     * @param size
     */
    public static void downloadGame(int type, String downUrl, int size) {
    
        DownloadManager downloadUtils = getDownloadUtils();

    	/*
         * 设置apk文件存储地址,临时文件地址,下载地址
    	 */
        File mApkFile = new File(DeviceIdStore.getRootDir(),
                "apk/" + downUrl.hashCode() + ".apk");
        // Both paths are derived from downUrl.hashCode(), so one URL always maps to the same pair.
        // For example, a hash of 12345 gives apk/12345.apk and temp/12345.temp under the root dir.
        File tempFile = new File(DeviceIdStore.getRootDir(),
                "temp/" + downUrl.hashCode() + ".temp");

        DownloadBean bean = sDownloadBeanHashMap.get(downUrl);

        // A URL already in the map is not restarted. Its bean's recover() runs and the method
        // returns, so type and size of the repeat call are ignored.
        if (null == bean) {
            // A size of 0 selects the constructor without a size argument.
            if (size == 0)
                bean = new DownloadBean(downUrl, mApkFile, tempFile);
            else
                bean = new DownloadBean(downUrl, mApkFile, tempFile, size);
            bean.setId(type);
            sDownloadBeanHashMap.put(downUrl, bean);
        } else {
            sDownloadBeanHashMap.get(downUrl).recover();
            return;
        }

        // The listener wraps the same bean that is stored in the map.
        downloadUtils.start(bean, new BeanDownloadListener(bean));
    }

    /**
     * 取消下载游戏
     *
     * @param downUrl
     */
    public static void cancelDownGame(String downUrl) {
        // The URL must be in the map, or get returns null. After removal, a later downloadGame for
        // this URL creates and starts a new bean.
        sDownloadBeanHashMap.get(downUrl).Exit();
        sDownloadBeanHashMap.remove(downUrl);
    }

    public static String localFileName = "mmcy.zip";

    public static JsGameDownloadListener jsGameDownloadListener;

    /**
     * 获取Html压缩包文件
     */
    public static File getHtmlZipDir() {
        return new File(DeviceIdStore.getAppDir(ApplicationCache.getInstance().getmActivity()), "html/" + localFileName);
    }

    /**
     * @param downUrl
     * @return
     */
    public static DownloadBean getDownBean(String downUrl) {
        return sDownloadBeanHashMap.get(downUrl);
    }


    /**
     * 下载html
     * @param downUrl  文件下载网络路径
     * @param downloadListener
     */
    public static void downloadHtml(String downUrl, onDownloadListener downloadListener) {
        // Creates the manager from the Application context only if none exists yet. An existing
        // manager is reused with whatever context it was built with.
        if (mDownloadUtils == null)
            mDownloadUtils = new DownloadManager(ApplicationCache.getInstance().getmActivity().getApplication());
        //如果文件存在则删除
        File f = getHtmlZipDir();
        // The old zip is removed first, so the download writes a new file at the same path.
        if (f.exists()) {
            f.delete();
        }

        // This bean gets no temp file and no id, and it is not put in the map. pauseDownGame and
        // cancelDownGame therefore cannot reach it.
        DownloadBean bean = new DownloadBean(downUrl, getHtmlZipDir());
        mDownloadUtils.start(bean, downloadListener);
    }




    /**
     * 暂停下载游戏
     *
     * @param downUrl
     */
    public static void pauseDownGame(String downUrl) {
        // Same precondition as cancelDownGame: the URL must have been registered by downloadGame
        // and not yet cancelled.
        sDownloadBeanHashMap.get(downUrl).pause();
    }


}
