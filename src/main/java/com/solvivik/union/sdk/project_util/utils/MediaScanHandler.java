/*
 * A main-looper handler that takes the saved file path from BitmapSaveTask, inserts the image into
 * MediaStore and then broadcasts a media scan. It reads ScreenshotUtil.context, which must already
 * be set when a message arrives.
 */
package com.solvivik.union.sdk.project_util.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;

import java.io.FileNotFoundException;

final class MediaScanHandler extends Handler {

    MediaScanHandler(Looper mainLooper) {
        super(mainLooper);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String path = (String) msg.obj;
        // The image title is the last path segment, so ".../Camera/Game_123.png" gives
        // "Game_123.png".
        String[] paths = path.split("/");
        String name = paths[paths.length - 1];
        try {
            MediaStore.Images.Media.insertImage(
                    ScreenshotUtil.context.getApplicationContext().getContentResolver(),
                    path, name, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        //最后通知图库更新
        ScreenshotUtil.context.sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + path)));
    }
}
