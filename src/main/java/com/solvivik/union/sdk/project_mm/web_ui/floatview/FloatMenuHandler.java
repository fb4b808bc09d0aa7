/*
 * Runs the two-step tuck of the floating icon on the main thread. Message 100 resets translationX
 * and, if hideEnabled is set, clears it, collapses the menu row and queues message 1 one second
 * later. Message 1 slides the icon container toward its aligned edge and dims it.
 */
package com.solvivik.union.sdk.project_mm.web_ui.floatview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.solvivik.union.sdk.project_util.CommonUtil;

class FloatMenuHandler extends Handler {

    final FloatMenu menu;

    FloatMenuHandler(FloatMenu menu, Looper mainLooper) {
        super(mainLooper);
        this.menu = menu;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 100) {

            menu.translationX = 0;
            if (menu.hideEnabled) {
                menu.hideEnabled = false;
                menu.menuLine.setVisibility(View.GONE);
                Message msg1 = menu.hideHandler.obtainMessage();
                msg1.what = 1;
                menu.hideHandler.sendMessageDelayed(msg1, 1000);
            }
        } else if (msg.what == 1) {
            // 25.5dp is half of the 51dp icon container, so the tucked icon is half off its edge:
            // positive shift on the right, negative on the left.
            int translationX = CommonUtil.dipToPx(menu.context, 25.5f);

            if (menu.alignedRight) {
                menu.iconContainer.setTranslationX(translationX);
            } else {
                menu.iconContainer.setTranslationX(0 - translationX);
            }

            menu.iconContainer.setAlpha(0.7f);

            menu.layoutParams.alpha = 0.9f;
        }
        super.handleMessage(msg);
    }
}
