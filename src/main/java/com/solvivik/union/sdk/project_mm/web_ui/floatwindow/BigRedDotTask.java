/*
 * Recomputes the float icon's red dot from the cached menu items: visible when at least one item's
 * message count is above zero, invisible otherwise, including when the list is null or empty.
 */
package com.solvivik.union.sdk.project_mm.web_ui.floatwindow;

import android.view.View;

import com.solvivik.union.sdk.service_manager.ApplicationCache;
import com.solvivik.union.sdk.service_manager.module_init.model.MenuItemModel;

import java.util.ArrayList;

/**
 * Shows the icon's red dot when any menu item has unread messages.
 */
class BigRedDotTask implements Runnable {

    final MMFloatView view;

    BigRedDotTask(MMFloatView view) {
        this.view = view;
    }

    @Override
    public void run() {
        boolean hasMsg = false;
        ArrayList<MenuItemModel> menuItems = ApplicationCache.getInstance().getMenuItems();
        if (menuItems != null) {
            for (MenuItemModel item : menuItems) {
                if (item.getMsgCount() > 0) {
                    hasMsg = true;
                    // One item with messages is enough, so the scan stops there.
                    break;
                }
            }
        }
        // Writes a static view, so it must run on the UI thread; INVISIBLE keeps the dot's space
        // in the layout.
        MMFloatView.mTv_red_dot.setVisibility(hasMsg ? View.VISIBLE : View.INVISIBLE);
    }
}
