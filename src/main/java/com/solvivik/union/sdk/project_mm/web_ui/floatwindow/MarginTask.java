package com.solvivik.union.sdk.project_mm.web_ui.floatwindow;

import java.util.TimerTask;

/**
 * Runs on the Timer thread and only sends the snap message; TimerHandler moves the icon to the
 * edge that mIsRight names.
 */
class MarginTask extends TimerTask {

    final MMFloatView view;

    MarginTask(MMFloatView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Unlike the hide message, the snap is applied even while dragging or with the menu open.
        view.mTimerHandler.sendEmptyMessage(TimerHandler.ACTION_MARGIN);
    }
}
