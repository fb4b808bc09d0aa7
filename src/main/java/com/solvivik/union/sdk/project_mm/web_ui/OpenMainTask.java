/*
 * Closes the dialog at the index fixed at construction; the index is not checked here but passed
 * as is.
 */
package com.solvivik.union.sdk.project_mm.web_ui;

import com.solvivik.union.sdk.project_mm.web_ui.dialog.DialogStack;

/**
 * 在主线程关闭指定位置的dialog
 */
class OpenMainTask implements Runnable {

    final int index;

    OpenMainTask(int index) {
        this.index = index;
    }

    @Override
    public void run() {
        DialogStack.getInstance().closeDialog(index);
    }
}
