/*
 * Stateless Runnable asking the shared DialogStack to close only its last dialog.
 */
package com.solvivik.union.sdk.project_mm.web_ui;

import com.solvivik.union.sdk.project_mm.web_ui.dialog.DialogStack;

/**
 * 在主线程关闭最后一个dialog
 */
class CloseTopTask implements Runnable {

    @Override
    public void run() {
        DialogStack.getInstance().closeTopDialog();
    }
}
