package com.solvivik.union.sdk.project_mm.web_ui.floatwindow;

import java.util.TimerTask;

/**
 * Runs on the Timer thread and only sends the hide message; TimerHandler moves the icon.
 */
class HideTask extends TimerTask {

    final MMFloatView view;

    HideTask(MMFloatView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // TimerHandler checks drag and menu state, so this sends unconditionally.
        view.mTimerHandler.sendEmptyMessage(TimerHandler.ACTION_HIDE);
    }
}
