package com.solvivik.union.sdk.project_mm.web_ui.view;

import com.solvivik.union.sdk.project_mm.web_ui.WebUiLauncher;
import com.solvivik.union.sdk.project_mm.web_ui.dialog.DialogStack;
import com.solvivik.union.sdk.project_mm.web_ui.dialog.StackedDialog;
import com.solvivik.union.sdk.project_mm.web_ui.web_logic.PayWebCallback;

import java.util.List;

/**
 * 从支付应用返回(201)：关闭本支付等待页，下面的页面随之刷新
 */
class PayWebCallback201 implements PayWebCallback {

    final PayLoadingView page;

    PayWebCallback201(PayLoadingView view) {
        page = view;
    }

    /**
     * Closes this page's own dialog, wherever it is in the stack; nothing when it is already
     * closed.
     */
    @Override
    public void onPayResult() {
        List<StackedDialog> dialogs = DialogStack.getInstance().getDialogs();
        for (StackedDialog dialog : dialogs) {
            if (dialog.getPageView() == page) {
                WebUiLauncher.closeDialog(dialogs.indexOf(dialog));
                break;
            }
        }
    }
}
