/*
 * Any message dismisses the loading dialog on the main thread; msg.what is not checked, and the
 * page reference is only held.
 */
package com.solvivik.union.sdk.project_mm.web_ui.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 网页加载超时(1001)：关闭加载框
 */
class TimeoutHandler extends Handler {

    final WebPageView page;

    TimeoutHandler(WebPageView view) {
        super(Looper.getMainLooper());
        page = view;
    }

    @Override
    public void handleMessage(Message msg) {
        LoadingDialog.dismissLoading();
    }
}
