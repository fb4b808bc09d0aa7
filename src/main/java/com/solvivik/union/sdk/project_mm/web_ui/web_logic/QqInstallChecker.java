package com.solvivik.union.sdk.project_mm.web_ui.web_logic;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.solvivik.union.sdk.project_util.utils.LogUtils;

/**
 * QQ客服页：QQ的链接交给QQ打开
 */
public class QqInstallChecker {

    /**
     * http(s) links stay in the WebView; any other scheme (mqqwpa:// ...) is handed to QQ.
     */
    public static boolean overrideUrlLoading(Activity activity, String url, WebView view) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            // Started without a request code, so nothing is called back when the user returns from
            // QQ.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            // If no app handles the link, the error is only logged and true is still returned.
            LogUtils.isExceptionInfo(e);
        }
        return true;
    }
}
