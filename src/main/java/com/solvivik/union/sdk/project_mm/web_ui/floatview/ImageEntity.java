package com.solvivik.union.sdk.project_mm.web_ui.floatview;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * The obj of an image message (what 10086): the bitmap and the view to show it in.
 */
class ImageEntity {

    /**
     * Both fields start null. ImageHandler skips the entity unless both are set.
     */
    private Bitmap bitmap;
    private ImageView imageView;

    Bitmap getBitmap() {
        return bitmap;
    }

    void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    ImageView getImageView() {
        return imageView;
    }

    void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }
}
