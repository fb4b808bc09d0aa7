package com.solvivik.union.sdk.project_mm.web_ui.web_logic;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.solvivik.union.sdk.project_mm.web_ui.WebUiLauncher;
import com.solvivik.union.sdk.project_util.utils.LogUtils;

/**
 * 网页支付：拉起支付应用，返回时回调最后注册的页面
 */
public class PayWebManager {

    /**
     * Only results carrying this request code reach the registered callback.
     */
    private static final int REQUEST_CODE_PAY = 2001;

    /**
     * One slot: the page registered last gets the result.
     */
    private static PayWebCallback payWebCallback;

    /**
     * Passing null clears the slot, so later pay results are ignored.
     */
    public static void registerCallback(PayWebCallback callback) {
        payWebCallback = callback;
    }

    /**
     * http(s) links stay in the WebView; any other scheme (alipays://, weixin:// ...) is handed to
     * the app that handles it.
     */
    public static boolean overrideUrlLoading(Activity activity, String url, WebView view, int webType) {
        // false lets the WebView load the page itself; true stops it from loading.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), REQUEST_CODE_PAY);
        } catch (Exception e) {
            // Still returns true when no app handles the scheme, so the WebView never tries to
            // load it.
            LogUtils.isExceptionInfo(e);
        }
        return true;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Fires for any result code, including a cancel; the host activity must forward its
        // results here.
        if (requestCode == REQUEST_CODE_PAY && payWebCallback != null) {
            payWebCallback.onPayResult();
        }
    }

    /**
     * The orientation is not passed on: WebPageView does not use it.
     */
    public static void open(String pageName, int orientation) {
        WebUiLauncher.openPage(pageName);
    }
}
