/*
 * Copies the asset named by HtmlUtils.localFileName from the current activity's assets into
 * zipFile in 1024-byte chunks, then starts extraction into targetDir.
 */
package com.solvivik.union.sdk.project_mm.utils;

import com.solvivik.union.sdk.project_util.utils.LogUtils;
import com.solvivik.union.sdk.service_manager.ApplicationCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class ZipCopyTask implements Runnable{

        final HtmlUtils htmlUtils;
        final  File zipFile;
        final File targetDir;
        final HtmlUtils.UnZipAssetsListener listener;
        ZipCopyTask(HtmlUtils htmlUtils,File zipFile,File targetDir,HtmlUtils.UnZipAssetsListener listener){
            this.htmlUtils = htmlUtils;
            this.zipFile = zipFile;
            this.targetDir = targetDir;
            this.listener = listener;
        }
        @Override
        public void run() {
            try {
                LogUtils.e("拷贝zip资源");
                InputStream myInput;
                myInput = ApplicationCache.getInstance().getmActivity().getResources().getAssets().open(htmlUtils.localFileName);
                FileOutputStream myOutput = new FileOutputStream(zipFile);
                byte[] buffer = new byte[1024];
                int length;
                while ((length = myInput.read(buffer)) != -1) {
                    myOutput.write(buffer, 0, length);
                }
                myOutput.close();
                myInput.close();
                LogUtils.e("拷贝zip资源成功");
            } catch (IOException e) {
                LogUtils.e("拷贝zip资源过程中出现异常");
                e.printStackTrace();
            }
            // With targetDir /r/html the extract path is "/r/html/", and realUnZip joins entries
            // as "/r/html//mmcy/config.json", which the file system reads as a single slash.
            htmlUtils.readByApacheZipFile(zipFile,targetDir.toString() + "/",listener);

        }
    }
