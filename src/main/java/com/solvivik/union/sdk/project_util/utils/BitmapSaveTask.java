/*
 * A Runnable, started on its own thread by ScreenshotUtil.saveBitmap, that writes a bitmap as a
 * PNG under external storage's DCIM/Camera folder. It then posts the file path to
 * ScreenshotUtil.mainHandler, which adds the image to the gallery on the main thread.
 */
package com.solvivik.union.sdk.project_util.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

final class BitmapSaveTask implements Runnable {

    final String fileName;
    final Bitmap bitmap;

    BitmapSaveTask(String fileName, Bitmap bitmap) {
        this.fileName = fileName;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        String rootPath = Environment.getExternalStorageDirectory().getPath();
        File localFile = new File(rootPath + "/DCIM/Camera/" + fileName + ".png");
        try {
            localFile.getParentFile().mkdirs();
            localFile.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(localFile);
            // PNG is lossless, so the quality value of 100 has no effect. The bitmap is recycled
            // right after the write, so the caller cannot draw it afterwards.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            bitmap.recycle();
            Message msg = Message.obtain();
            msg.obj = localFile.getPath();
            ScreenshotUtil.mainHandler.sendMessage(msg);

            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
