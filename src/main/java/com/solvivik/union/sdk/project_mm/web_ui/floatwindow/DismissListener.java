package com.solvivik.union.sdk.project_mm.web_ui.floatwindow;

import android.widget.PopupWindow;

/**
 * Clears the menu flag when the popup closes, so the icon can be dragged and tucked again.
 */
class DismissListener implements PopupWindow.OnDismissListener {

    final MMFloatView view;

    DismissListener(MMFloatView view) {
        this.view = view;
    }

    @Override
    public void onDismiss() {
        // Static flag shared by every MMFloatView. MenuItemClickListener clears it too.
        MMFloatView.isMenuVisible = false;
    }
}
