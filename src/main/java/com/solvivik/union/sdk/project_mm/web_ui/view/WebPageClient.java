/*
 * Drives a WebPageView's load feedback and link handling. Each page start schedules a timeout
 * message 20 seconds later and shows a loading dialog. Each page finish clears the page's timeout
 * handler and closes the dialog. Link clicks are routed according to the page's webType.
 */
package com.solvivik.union.sdk.project_mm.web_ui.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvivik.union.sdk.project_mm.web_ui.web_logic.PayWebManager;
import com.solvivik.union.sdk.project_mm.web_ui.web_logic.QqInstallChecker;
import com.solvivik.union.sdk.project_util.utils.LogUtils;
import com.solvivik.union.sdk.service_manager.ApplicationCache;

class WebPageClient extends WebViewClient {
    final WebPageView page;

    WebPageClient(WebPageView view){
        page = view;
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        // A null token removes every pending message on the handler, not only the timeout.
        page.timeoutHandler.removeCallbacksAndMessages(null);
        LoadingDialog.dismissLoading();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // 加载超时消息
        page.timeoutHandler.sendEmptyMessageDelayed(WebPageView.TIMEOUT_WHAT, 20000);
        LoadingDialog.showLoading(ApplicationCache.getInstance().getmActivity(), "加载中");
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();//SSL证书错误时取消加载
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean flag = false;
        // Pay pages and the QQ page delegate the decision to their helpers, and the helper's
        // return value is passed back unchanged.
        if(page.webType== WebPageView.TYPE_PAY_200 || page.webType== WebPageView.TYPE_PAY_201){
            flag = PayWebManager.overrideUrlLoading(ApplicationCache.getInstance().getmActivity(), url, view, page.webType);
        }else if(page.webType== WebPageView.TYPE_QQ){
            flag = QqInstallChecker.overrideUrlLoading(ApplicationCache.getInstance().getmActivity(), url, view);
        }else {
            // For an absolute URL the result is true, and the URL goes to an ACTION_VIEW intent,
            // only when its host differs from the current page's host. A same-host URL returns
            // false, so the WebView loads it itself.
            if (url.contains("://")) {
                // another site's page opens in the browser, away from the page's native bridge
                flag = !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(view.getUrl()).getHost());
                if (flag) {
                    try {
                        ApplicationCache.getInstance().getmActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        LogUtils.isExceptionInfo(e);
                    }
                }
            } else {
                // A relative link such as page2.html is appended to ApplicationCache.getUrl() and
                // loaded here; returning true stops the WebView from loading it a second time.
                view.loadUrl(ApplicationCache.getUrl() + url);
                flag = true;
            }
        }
        return flag;
    }
}
