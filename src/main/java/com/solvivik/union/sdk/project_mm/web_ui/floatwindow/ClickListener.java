package com.solvivik.union.sdk.project_mm.web_ui.floatwindow;

import android.view.View;

/**
 * A tap on the icon opens the menu popup, or closes it when it is open.
 */
class ClickListener implements View.OnClickListener {

    final MMFloatView view;

    ClickListener(MMFloatView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Reads the static flag, so the toggle follows whatever state was last set.
        view.setMenuVisible(!MMFloatView.isMenuVisible);
    }
}
