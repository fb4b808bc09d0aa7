/*
 * Routes URL loads of the pay-waiting page by its web type: the two pay types go to PayWebManager,
 * the QQ type goes to QqInstallChecker, and any other type returns false.
 */
package com.solvivik.union.sdk.project_mm.web_ui.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvivik.union.sdk.project_mm.web_ui.web_logic.PayWebManager;
import com.solvivik.union.sdk.project_mm.web_ui.web_logic.QqInstallChecker;
import com.solvivik.union.sdk.service_manager.ApplicationCache;

/**
 * 支付等待页的WebViewClient：支付、QQ的跳转交给对应的处理类
 */
class LoadingWebViewClient extends WebViewClient {
    final PayLoadingView page;

    LoadingWebViewClient(PayLoadingView view) {
        page = view;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Stays false for other types, which lets the WebView load the URL itself.
        boolean flag = false;
        // webType is read on each call, so a change to the page's type affects later loads.
        if (page.webType == WebPageView.TYPE_PAY_200 || page.webType == WebPageView.TYPE_PAY_201) {
            flag = PayWebManager.overrideUrlLoading(ApplicationCache.getInstance().getmActivity(), url, view, page.webType);
        } else if (page.webType == WebPageView.TYPE_QQ) {
            flag = QqInstallChecker.overrideUrlLoading(ApplicationCache.getInstance().getmActivity(), url, view);
        }
        return flag;
    }
}
