/*
 * Pairs a Dialog with its content view so the view is attached later through apply; until apply
 * runs, the dialog has no content from this holder.
 */
package com.solvivik.union.sdk.project_mm.web_ui.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * 持有弹窗和其内容布局
 */
public class DialogHolder {

    private final Dialog dialog;
    private final View rootView;

    public DialogHolder(Dialog dialog, View rootView) {
        this.dialog = dialog;
        this.rootView = rootView;
    }

    public void setCancelable(boolean flag) {
        dialog.setCancelable(flag);
    }

    /**
     * 将内容布局设置到弹窗
     */
    public void apply() {
        dialog.setContentView(rootView);
    }

    public Dialog getDialog() {
        return dialog;
    }
}
