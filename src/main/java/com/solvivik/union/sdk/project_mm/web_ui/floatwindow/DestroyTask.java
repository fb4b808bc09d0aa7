package com.solvivik.union.sdk.project_mm.web_ui.floatwindow;

import com.solvivik.union.sdk.project_util.utils.LogUtils;

/**
 * Removes the floating view from the window on the UI thread.
 */
class DestroyTask implements Runnable {

    final MMFloatView view;

    DestroyTask(MMFloatView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // removeView throws when the view is not attached, e.g. on a second destroy. The exception
        // is only logged.
        try {
            view.windowManager.removeView(view);
        } catch (Exception e) {
            LogUtils.isExceptionInfo(e);
        }
    }
}
