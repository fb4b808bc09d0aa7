/*
 * Downloads one icon URL off the main thread. On HTTP 200 it decodes the body, posts the bitmap
 * and target view to menu.imageHandler so the view is set on the main thread, and then saves the
 * bitmap into picCacheDir for later cache lookups. Any other response code does nothing, and every
 * exception is printed and dropped.
 */
package com.solvivik.union.sdk.project_mm.web_ui.floatview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.util.Base64;
import android.widget.ImageView;

import com.solvivik.union.sdk.project_mm.utils.ResourceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ImageDownloadThread extends Thread {
    final FloatMenu menu;
    final String url;
    final ImageView view;

    ImageDownloadThread(FloatMenu menu, String url, ImageView view) {
        this.menu = menu;
        this.url = url;
        this.view = view;
    }

    @Override
    public void run() {
        try {
            URL url1 = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
            conn.setRequestMethod("GET");

            // The 5-second connect and read timeouts limit how long this thread waits on a stalled
            // server.
            conn.setConnectTimeout(1000 * 5);
            conn.setReadTimeout(1000 * 5);

            if (conn.getResponseCode() == 200) {
                InputStream is = conn.getInputStream();
                Bitmap bm = BitmapFactory.decodeStream(is);

                // The bitmap is posted before the cache write, so the view updates even if writing
                // the file fails.
                Message msg = Message.obtain();
                msg.what = FloatMenu.IMAGE_MESSAGE;
                ImageEntity entity = new ImageEntity();
                entity.setBitmap(bm);
                entity.setImageView(view);
                msg.obj = entity;
                menu.imageHandler.sendMessage(msg);


                File cacheDir = ResourceUtils.getContext().getCacheDir();
                File picCacheDir = new File(cacheDir, "picCacheDir");
                String encode;
                if (!picCacheDir.exists()) {
                    picCacheDir.mkdirs();
                }
                // The name must be built exactly as FloatMenu builds it (URL-safe Base64, no
                // wrap), or hasCachedImage and loadCachedBitmap never match this file.
                encode = Base64.encodeToString(url.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
                File imgFile = new File(picCacheDir, encode);
                imgFile.createNewFile();
                String name = imgFile.getAbsolutePath();
                FileOutputStream fileOutputStream = new FileOutputStream(name);
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bm.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
