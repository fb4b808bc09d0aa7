/*
 * Binds one dialog button to its callback.
 */
package com.solvivik.union.sdk.project_mm.web_ui.dialog;

import android.view.View;

/**
 * 关闭提示框，再回调按钮事件
 */
class ButtonClickListener implements View.OnClickListener {

    final CommonDialog dialog;
    final ButtonCallback callback;

    ButtonClickListener(CommonDialog dialog, ButtonCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so the callback runs with the dialog already closed.
        dialog.dismiss();
        callback.onButtonClick();
    }
}
