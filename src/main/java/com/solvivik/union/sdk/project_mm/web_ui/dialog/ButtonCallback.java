/*
 * Implemented by a button's action; ButtonClickListener calls it after dismissing the dialog.
 */
package com.solvivik.union.sdk.project_mm.web_ui.dialog;

/**
 * CommonDialog按钮点击回调
 */
public interface ButtonCallback {
    void onButtonClick();
}
