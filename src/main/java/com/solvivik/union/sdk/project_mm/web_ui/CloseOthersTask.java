/*
 * Stateless Runnable asking the shared DialogStack to close every dialog but its last.
 */
package com.solvivik.union.sdk.project_mm.web_ui;

import com.solvivik.union.sdk.project_mm.web_ui.dialog.DialogStack;

/**
 * 在主线程只保留最后一个dialog
 */
class CloseOthersTask implements Runnable {

    @Override
    public void run() {
        DialogStack.getInstance().closeAllButLast();
    }
}
