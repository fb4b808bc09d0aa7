/*
 * Fills the page's title bar with the HTML document title, but only when the page got no title
 * parameter, so an explicit webTitle always takes precedence.
 */
package com.solvivik.union.sdk.project_mm.web_ui.view;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebChromeTitleClient extends WebChromeClient {
    final WebPageView page;

    WebChromeTitleClient(WebPageView view){
        page = view;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (TextUtils.isEmpty(page.title)) {
            page.titleBarView.setTitle(title);
        }
    }
}
