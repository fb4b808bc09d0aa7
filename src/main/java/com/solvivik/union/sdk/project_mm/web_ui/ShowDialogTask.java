/*
 * Captures a dialog type and its string data at construction and hands both unchanged to
 * DialogStack.showDialog when run.
 */
package com.solvivik.union.sdk.project_mm.web_ui;

import com.solvivik.union.sdk.project_mm.web_ui.dialog.DialogStack;

import java.util.HashMap;

/**
 * 在主线程打开指定类型的dialog
 */
class ShowDialogTask implements Runnable {

    final int type;
    final HashMap<String, String> data;

    ShowDialogTask(int type, HashMap<String, String> data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public void run() {
        DialogStack.getInstance().showDialog(type, data);
    }
}
