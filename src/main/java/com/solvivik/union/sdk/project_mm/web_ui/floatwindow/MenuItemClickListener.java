/*
 * One listener per menu row, holding that row's model and badge view.
 */
package com.solvivik.union.sdk.project_mm.web_ui.floatwindow;

import android.view.View;
import android.widget.TextView;

import com.solvivik.union.sdk.project_mm.web_ui.WebUiLauncher;
import com.solvivik.union.sdk.service_manager.module_init.model.MenuItemModel;

/**
 * Remembers the clicked item and its badge for RedDotTask, closes the popup and opens the item's
 * page.
 */
class MenuItemClickListener implements View.OnClickListener {

    final MenuItemModel menuItemModel;
    final TextView redView;

    MenuItemClickListener(MenuItemModel menuItemModel, TextView redView) {
        this.menuItemModel = menuItemModel;
        this.redView = redView;
    }

    @Override
    public void onClick(View v) {
        // Stored in static fields so a later RedDotTask updates this item's count and badge; each
        // click replaces the previous item.
        MenuPopupFactory.menuItem = menuItemModel;
        MenuPopupFactory.redDotView = redView;
        if (MMFloatView.mPopupWindow != null) {
            MMFloatView.mPopupWindow.dismiss();
        }
        // Cleared even when there was no popup, so the icon's next tap opens the menu again.
        MMFloatView.isMenuVisible = false;
        // The page opens after the popup is gone.
        WebUiLauncher.openMenuItem(menuItemModel);
    }
}
