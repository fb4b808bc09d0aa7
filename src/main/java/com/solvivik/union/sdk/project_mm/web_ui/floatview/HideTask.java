package com.solvivik.union.sdk.project_mm.web_ui.floatview;

import java.util.TimerTask;

/**
 * Runs on the Timer thread, so it only sends message 100; FloatMenuHandler hides the menu row and
 * tucks the icon on the UI thread.
 */
class HideTask extends TimerTask {

    final FloatMenu menu;

    HideTask(FloatMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        // Each timer run sends one message, so repeated runs queue repeated hides.
        menu.hideHandler.sendEmptyMessage(100);
    }
}
