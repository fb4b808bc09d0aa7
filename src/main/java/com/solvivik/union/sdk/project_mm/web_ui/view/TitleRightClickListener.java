/*
 * Closes every stacked dialog through WebUiLauncher, not just this page; the stored page is only
 * held.
 */
package com.solvivik.union.sdk.project_mm.web_ui.view;

import android.view.View;

import com.solvivik.union.sdk.project_mm.web_ui.WebUiLauncher;

/**
 * 标题栏关闭：关闭所有页面
 */
class TitleRightClickListener implements View.OnClickListener {

    final TitleBarPageView page;

    TitleRightClickListener(TitleBarPageView view) {
        page = view;
    }

    @Override
    public void onClick(View v) {
        WebUiLauncher.closeAllDialogs();
    }
}
