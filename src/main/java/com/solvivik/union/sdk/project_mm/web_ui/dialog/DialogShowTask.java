package com.solvivik.union.sdk.project_mm.web_ui.dialog;

import android.os.Handler;
import android.os.Looper;

/**
 * 支付等待页超时：20秒后若仍在栈中则关闭
 */
class DialogShowTask implements Runnable {

    /**
     * The same 20 s as the web page load timeout (WebPageClient).
     */
    private static final long TIMEOUT = 20000;

    final DialogStack stack;
    final StackedDialog dialog;

    DialogShowTask(DialogStack stack, StackedDialog dialog) {
        this.stack = stack;
        this.dialog = dialog;
    }

    /**
     * Runs on a worker thread; the close runs on the main thread TIMEOUT later. indexOf gives -1
     * once the dialog has left the stack, and closeDialog ignores it.
     */
    @Override
    public void run() {
        // A new Handler is made per run, and each run schedules one more close.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // indexOf is evaluated when the delay ends, so a dialog that moved in the stack is
                // still found.
                stack.closeDialog(stack.getDialogs().indexOf(dialog));
            }
        }, TIMEOUT);
    }
}
