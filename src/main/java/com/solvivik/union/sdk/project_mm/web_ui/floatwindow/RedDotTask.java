package com.solvivik.union.sdk.project_mm.web_ui.floatwindow;

import android.view.View;

/**
 * Applies a message count: to the last clicked menu item and its badge when there is one, and to
 * the icon's red dot.
 */
class RedDotTask implements Runnable {

    final MMFloatView view;
    final int num;

    RedDotTask(MMFloatView view, int num) {
        this.view = view;
        this.num = num;
    }

    @Override
    public void run() {
        // Before any menu click both static fields are null, and only the icon's dot changes.
        if (MenuPopupFactory.menuItem != null) {
            MenuPopupFactory.menuItem.setMsgCount(num);
        }
        if (MenuPopupFactory.redDotView != null) {
            MenuPopupFactory.redDotView.setVisibility(num > 0 ? View.VISIBLE : View.INVISIBLE);
        }
        // The icon's dot follows num alone, even if other items still have messages.
        MMFloatView.mTv_red_dot.setVisibility(num > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
