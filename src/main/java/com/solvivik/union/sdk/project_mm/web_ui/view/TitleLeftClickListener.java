/*
 * Closes only the top dialog through WebUiLauncher, whatever page the listener was built for; the
 * stored page is not used in onClick.
 */
package com.solvivik.union.sdk.project_mm.web_ui.view;

import android.view.View;

import com.solvivik.union.sdk.project_mm.web_ui.WebUiLauncher;

/**
 * 标题栏返回：关闭当前页面
 */
class TitleLeftClickListener implements View.OnClickListener {

    final TitleBarPageView page;

    TitleLeftClickListener(TitleBarPageView view) {
        page = view;
    }

    @Override
    public void onClick(View v) {
        WebUiLauncher.closeTopDialog();
    }
}
