package com.solvivik.union.sdk.project_mm.web_ui.floatview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 10086 shows the entity's bitmap in its view; an entity without a bitmap or view changes
 * nothing.
 */
class ImageHandler extends Handler {

    final FloatMenu menu;

    /**
     * The looper decides which thread applies the bitmap. Views need the main looper.
     */
    ImageHandler(FloatMenu menu, Looper looper) {
        super(looper);
        this.menu = menu;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == FloatMenu.IMAGE_MESSAGE) {
            // obj must be an ImageEntity, or the cast throws ClassCastException.
            ImageEntity entity = (ImageEntity) msg.obj;
            if (entity.getImageView() != null && entity.getBitmap() != null) {
                entity.getImageView().setImageBitmap(entity.getBitmap());
            }
        }
        // Other message codes get only Handler's default handling.
        super.handleMessage(msg);
    }
}
