/*
 * Stateless Runnable that empties the shared DialogStack; one instance can be reused.
 */
package com.solvivik.union.sdk.project_mm.web_ui;

import com.solvivik.union.sdk.project_mm.web_ui.dialog.DialogStack;

/**
 * 在主线程关闭所有dialog
 */
class CloseAllTask implements Runnable {

    @Override
    public void run() {
        DialogStack.getInstance().closeAllDialogs();
    }
}
