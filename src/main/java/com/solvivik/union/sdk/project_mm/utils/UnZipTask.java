/*
 * Runnable that carries a zip file, a target folder and a listener to a worker thread and calls
 * HtmlUtils.realUnZip with them there; readByApacheZipFile creates it and passes it to ThreadUtil.
 */
package com.solvivik.union.sdk.project_mm.utils;

import com.solvivik.union.sdk.project_util.utils.LogUtils;

import java.io.File;

class UnZipTask implements Runnable{

        final HtmlUtils htmlUtils;
        final File zipFile;
        final String dirPath;
        final HtmlUtils.UnZipAssetsListener listener;
        UnZipTask(HtmlUtils htmlUtils,File sourceFile,String extractPath,HtmlUtils.UnZipAssetsListener listener){
            this.htmlUtils = htmlUtils;
            this.zipFile = sourceFile;
            this.dirPath = extractPath;
            this.listener = listener;
        }
        @Override
        public void run() {
            LogUtils.e("realUnZip");
            htmlUtils.realUnZip(zipFile,dirPath,listener);
        }
    }
