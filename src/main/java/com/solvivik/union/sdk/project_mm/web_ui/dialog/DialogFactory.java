/*
 * Builds a StackedDialog for a page type by creating the matching page view, and remembers that
 * view in static state. createDialog sets currentView and fullScreen, sizes the window, and
 * returns the dialog to DialogStack, which handles the stacking. getCurrentWebView reads the same
 * static currentView, so it reflects the last successful creation.
 */
package com.solvivik.union.sdk.project_mm.web_ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;

import com.solvivik.union.sdk.project_mm.utils.ResourceUtils;
import com.solvivik.union.sdk.project_mm.web_ui.view.AbstractPageView;
import com.solvivik.union.sdk.project_mm.web_ui.view.PayLoadingView;
import com.solvivik.union.sdk.project_mm.web_ui.view.WebPageView;
import com.solvivik.union.sdk.project_util.utils.DeviceInfo;

import java.util.HashMap;

/**
 * 使用现对原生弹窗的管理，实现原生hold住整个生命周期，
 * 另外封装webview，在原生控件中可使用的效果
 **/
public class DialogFactory {
    /**
     * Only TYPE_PAY and TYPE_WEB build a dialog in createDialog; for any other type it returns null.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final int TYPE_9 = 9;
    public static final int TYPE_10 = 10;
    public static final int TYPE_11 = 11;
    public static final int TYPE_12 = 12;
    public static final int TYPE_13 = 13;
    public static final int TYPE_14 = 14;
    public static final int TYPE_15 = 15;
    public static final int TYPE_16 = 16;
    public static final int TYPE_17 = 17;
    public static final int TYPE_18 = 18;
    /**
     * Backed by a PayLoadingView that uses the mm_wait_pay layout.
     */
    public static final int TYPE_PAY = 19;
    public static final int TYPE_20 = 20;
    public static final int TYPE_21 = 21;
    /**
     * Backed by a WebPageView that uses the mm_web layout; WebUiLauncher opens its web pages with
     * this type.
     */
    public static final int TYPE_WEB = 22;
    public static final int TYPE_23 = 23;
    public static final int TYPE_24 = 24;
    public static final int TYPE_25 = 25;
    public static final int TYPE_26 = 26;

    //是否全屏
    private static boolean fullScreen = false;
    //当前最后一个
    private static AbstractPageView currentView = null;

    public static StackedDialog createDialog(@NonNull Context mContext, int pageType, HashMap<String, String> data) {
        View rootView = null;

        // Any other type leaves rootView null, so no dialog is built and currentView keeps its
        // earlier value.
        switch (pageType) {
            case TYPE_PAY:
                currentView = new PayLoadingView(mContext, pageType, data, ResourceUtils.getLayoutId("mm_wait_pay"));
                rootView = currentView.getRootView();
                fullScreen = false;
                break;

            case TYPE_WEB:
                currentView = new WebPageView(mContext, pageType, data, ResourceUtils.getLayoutId("mm_web"));
                rootView = currentView.getRootView();
                fullScreen = false;
                // Full screen applies only when the page size matches the screen exactly, e.g. a
                // 1080 by 1920 page on a 1080 by 1920 screen; if either dimension differs, the
                // flag stays false.
                if (((WebPageView)currentView).getWebHeight()
                        == DeviceInfo.getInstance().getScreenHeight()
                        && ((WebPageView)currentView).getWebWidth()
                        == DeviceInfo.getInstance().getScreenWidth()) {
                    fullScreen = true;
                }
                break;
        }


        StackedDialog dialog = null;
        if (rootView != null) {
            dialog = new StackedDialog(mContext, ResourceUtils.getStyleId("MMDialogStyle"));
            // The root view fills the dialog content; setContentRoot and setPageView let
            // DialogStack later hide this content and call the page's lifecycle hooks.
            dialog.addContentView(rootView, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
            dialog.setContentRoot(rootView);
            dialog.setPageView(currentView);
            // Only a full-screen page stretches the window; otherwise the window layout is left
            // unchanged.
            if (fullScreen)
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // Sets the dim amount behind the dialog window to 0.6.
            dialog.getWindow().getAttributes().dimAmount = 0.6f;
        }

        return dialog;


    }

    public static WebPageView getCurrentWebView() {
        // Returns null if no page has been created yet.
        return (WebPageView) currentView;
    }
}
