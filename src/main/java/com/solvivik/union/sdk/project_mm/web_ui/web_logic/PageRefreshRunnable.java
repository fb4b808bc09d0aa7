/*
 * Runnable that reloads outer's WebView when run, and keeps no state beyond the MMJSInteractive
 * reference.
 */
package com.solvivik.union.sdk.project_mm.web_ui.web_logic;

/**
 * 在UI线程刷新网页
 */
class PageRefreshRunnable implements Runnable {

    final MMJSInteractive outer;

    PageRefreshRunnable(MMJSInteractive outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.mWebView.reload();
    }
}
