/*
 * Turns page names, URLs and order data into string-keyed parameter maps and asks DialogStack to
 * show, close or trim dialogs. Most open methods pass through openWebUrl, which resolves a page
 * name to a path from HtmlUtils or a route on the server host. They then reach the nine-argument
 * openWebContent, which builds the map for a TYPE_WEB dialog. Pay screens use TYPE_PAY with a
 * payUrl instead. Every call here that touches DialogStack first checks whether the current thread
 * is named "main"; if it is not, the call posts a task through ThreadUtil.executeOnMain.
 */
package com.solvivik.union.sdk.project_mm.web_ui;

import android.text.TextUtils;

import com.solvivik.union.sdk.project_mm.cache.MMContextCache;
import com.solvivik.union.sdk.project_mm.utils.HtmlUtils;
import com.solvivik.union.sdk.project_mm.web_ui.dialog.DialogFactory;
import com.solvivik.union.sdk.project_mm.web_ui.dialog.DialogStack;
import com.solvivik.union.sdk.project_mm.web_ui.model.MMZipConfigUIItemModel;
import com.solvivik.union.sdk.project_mm.web_ui.view.AbstractPageView;
import com.solvivik.union.sdk.project_mm.web_ui.view.WebPageView;
import com.solvivik.union.sdk.project_mm.web_ui.web_logic.PayWebManager;
import com.solvivik.union.sdk.project_util.utils.json.JsonBuilder;
import com.solvivik.union.sdk.project_util.utils.thread.ThreadUtil;
import com.solvivik.union.sdk.service_manager.ApplicationCache;
import com.solvivik.union.sdk.service_manager.module_init.model.MenuItemModel;
import com.solvivik.union.sdk.service_manager.module_purchase.model.PayInfo;
import com.solvivik.union.sdk.service_manager.utils.ServerConfig;

import java.util.HashMap;

/**
 * 一个启动器
 **/
public class WebUiLauncher {
    /**
     * 打开用户中心
     */
    public static void openUserCenter() {
        // Goes through openPage, so nothing opens unless a zip config model is cached.
        openPage("usercenter");
    }

    /**
     * Runs directly only when the current thread is named "main"; any other thread posts an
     * OpenMainTask.
     */
    public static void closeDialog(int type) {
        if (Thread.currentThread().getName().equals("main")) {
            DialogStack.getInstance().closeDialog(type);
        } else ThreadUtil.executeOnMain(new OpenMainTask(type));
    }

    /**
     * 指定需要打开的页码
     *
     * @param webType int
     * @param data
     */
    public static void showDialog(int webType, HashMap<String, String> data) {
        showDialog(webType, data, null);
    }

    public static void showDialog(final int type, final HashMap<String, String> params, final AbstractPageView backPageView) {
        // Uses the same thread-name test as closeDialog; on any other thread a ShowDialogTask
        // carries type and params over.
        if (Thread.currentThread().getName().equals("main"))
            DialogStack.getInstance().showDialog(type, params);
        else
            ThreadUtil.executeOnMain(new ShowDialogTask(type, params));

    }

    /**
     * 打开 指定的webview
     *
     * @param menuItemModel
     */
    public static void openMenuItem(MenuItemModel menuItemModel) {
        // Passes 0 for both sizes and for webType, so openWebContent puts no webHeight or webWidth
        // into the map; the empty title and null nextParam go in as they are.
        openWebPageSized(menuItemModel.getWebUrl(), "", 0, 0, null);
    }

    /**
     * 打开页面 指定的Html
     *
     * @param pageName String
     */
    public static void openPage(String pageName) {
        // TYPE_RESERVED_900 is passed as webType, and the width and height come from the zip config
        // entry for "index.html".
        openWebUrl(pageName, "", WebPageView.TYPE_RESERVED_900, "");
    }

    /**
     * 打开支付网页
     */
    public static void openPayPage(String payUrl, int telSdkType) {
        // Builds the two entries for a TYPE_PAY dialog, which DialogFactory backs with a
        // PayLoadingView; telSdkType is stored as a decimal string, e.g. 3 becomes "3".
        HashMap<String, String> data = new HashMap<>();
        data.put("payUrl", payUrl);
        data.put("payWebType", telSdkType + "");
        showDialog(DialogFactory.TYPE_PAY, data);
    }

    /**
     * 打开指定网页
     */
    public static void openWebPage(String openUrl, String title, int webType) {
        // Uses portrait orientation, empty content and nextParam, no title bar, and 0 sizes, so no
        // size keys are added.
        openWebContent(openUrl, title, "", webType, WebPageView.portraitOrientation, 0, 0, "",false);
    }

    /**
     * 打开指定网页
     */
    public static void openWebPage(String openUrl, String title, int webType, int webHeight, int webWidth) {
        // This overload takes height before width and passes them on in that order; the sizes only
        // reach the map when both are positive.
        openWebContent(openUrl, title, "", webType, WebPageView.portraitOrientation, webHeight, webWidth, "",false);
    }

    /**
     * 打开页面 指定的Html
     */
    public static void openWebContent(
            String pageName,
            String title,
            int webType,
            int webHeight,
            int webWidth,
            String nextParam
    ) {
        // Reorders the sizes into openWebUrl's width-first order, which hands them back
        // height-first, so the map still pairs webHeight and webWidth correctly.
        openWebUrl(pageName, title, webWidth, webHeight, webType, nextParam,false);
    }

    public static void openWebUrl(String pageName, String title, int webWidth, int webHeight, int webType, String nextParam,boolean isShowTitleBar) {
        String url;
        // isJSSafe picks the source: a path from HtmlUtils.getHtmlUiDir, or else a hash route on
        // the server host; e.g. pageName "bind" becomes host + "/index.html#/bind".
        if (HtmlUtils.getI().isJSSafe())
            url = HtmlUtils.getI().getHtmlUiDir(pageName);
        else
            url = ServerConfig.getInstance().getHostUrl() + "/index.html#/" + pageName;

        openWebContent(url, title, "", webType, WebPageView.portraitOrientation, webHeight, webWidth, nextParam,isShowTitleBar);
    }

    public static void openWebUrl(String menuUrl, String title, int webType, String nextParam) {

        // With no zip config cached the call does nothing; otherwise the "index.html" entry
        // supplies the width and height for every page opened this way.
        if (MMContextCache.getInstance().getZipConfigModel() != null) {
            MMZipConfigUIItemModel model = MMContextCache.getInstance()
                    .getZipConfigModel().getConfigUIItemByHtmlName("index.html");
            openWebUrl(menuUrl, title, model.getWidth(), model.getHeight(), webType, nextParam,false);
        }
    }

    public static void openWebSized(String menuUrl, String title, int webHeight, int webWidth, String nextParam) {
        // Sends webType 0; openWebSized and openWebPageSized share this same body.
        openWebUrl(menuUrl, title, webWidth, webHeight, 0, nextParam,false);
    }

    public static void openWebPageSized(String menuUrl, String title, int webHeight, int webWidth, String nextParam) {
        openWebUrl(menuUrl, title, webWidth, webHeight, 0, nextParam,false);
    }

    public static void openWebPageFull(String menuUrl, String title, int webType, int webHeight, int webWidth, String nextParam,boolean isShowTitleBar) {
        // Unlike openWebUrl, this method uses menuUrl as the webUrl exactly as given, with no
        // page-name resolution.
        openWebContent(menuUrl, title, "", webType, WebPageView.portraitOrientation, webHeight, webWidth, nextParam,isShowTitleBar);
    }

    /**
     * 打开绑定页面
     */
    public static void openBind() {
        openPage("bind");
    }

    /**
     * 打开网页弹窗
     */
    public static void openWebContent(
            String url,
            String title,
            String content,
            int type,
            int orientation,
            int webHeight,
            int webWidth,
            String nextParam,
            boolean isShowTitleBar
    ) {
        // Every value is stored as a String: ints through + "", and the title-bar flag as "1" or
        // "0".
        HashMap<String, String> data = new HashMap<>();
        data.put("webType", type + "");
        data.put("webUrl", url);
        data.put("webContent", content);
        data.put("webTitle", title);
        data.put("orientation", orientation + "");
        data.put("nextParam", nextParam);
        data.put("isShowTitleBar",isShowTitleBar?"1":"0");
        // Both sizes must be positive to be sent; e.g. 720 by 0 leaves both keys out, so the
        // dialog gets no size entries.
        if (webHeight > 0 && webWidth > 0) {
            data.put("webHeight", webHeight + "");
            data.put("webWidth", webWidth + "");
        }
        showDialogOnMain(DialogFactory.TYPE_WEB, data);
    }

    /**
     * Runs the same main-thread test as the public showDialog; openWebContent uses it.
     */
    private static void showDialogOnMain(int type, HashMap<String, String> data) {
        if (Thread.currentThread().getName().equals("main")) {
            DialogStack.getInstance().showDialog(type, data);
        } else ThreadUtil.executeOnMain(new ShowDialogTask(type, data));
    }

    public static void openWithType(String pageName, String url, int orientation) {
        PayWebManager.open(pageName, orientation);
    }

    /**
     * 打开支付网页,
     */
    public static void openPayWeb() {
        PayInfo payInfo = ApplicationCache.getInstance().getGamePayInfo();
        String userId = ApplicationCache.getInstance().getUserId();
        // A null or empty user id becomes "" before it goes into the JSON.
        userId = TextUtils.isEmpty(userId) ? "" : userId;
        // TYPE_PAY_200 is the webType for the pay page, and the order fields travel as one JSON
        // string in nextParam.
        openWebUrl("zf", "", WebPageView.TYPE_PAY_200,
                JsonBuilder.builder()
                .put("billNo", payInfo.getBillNo())
                .put("serverId", payInfo.getServerId())
                .put("serverName", payInfo.getServerName())
                .put("roleId", payInfo.getRoleId())
                .put("roleName", payInfo.getRoleName())
                .put("roleLevel", payInfo.getRoleLevel())
                .put("extraInfo", payInfo.getExtraInfo())
                .put("money", payInfo.getMoney())
                .put("subject", payInfo.getProductName())
                .put("orderType", 0)
                .put("userId", userId)
                .build().toString());
    }

    /**
     * 打开登录页面
     */
    public static void openLogin() {
        // TYPE_RESERVED_700 is the webType for the login page. userName falls back to "" when no
        // user model is cached.
        openWebUrl("login", "", WebPageView.TYPE_RESERVED_700,
                JsonBuilder.builder()
                        .put("isBack", "1")
                        .put("userName", ApplicationCache.getInstance().getUserModel() == null ? "" : ApplicationCache.getInstance().getUserModel().getUserName())
                        .build().toString());
    }

    public static AbstractPageView getCurrentWebDialog() {
        // Returns the page from the most recent TYPE_PAY or TYPE_WEB creation in DialogFactory,
        // which need not be the dialog now on top of the stack.
        return DialogFactory.getCurrentWebView();
    }

    public static void closeTopDialog() {
        // On the thread named main the top dialog closes at once; on any other thread a
        // CloseTopTask is posted.
        if (Thread.currentThread().getName().equals("main")) {
            DialogStack.getInstance().closeTopDialog();
        } else ThreadUtil.executeOnMain(new CloseTopTask());
    }

    public static void closeAllDialogs() {
        if (Thread.currentThread().getName().equals("main")) {
            // Closes every stacked dialog, directly or through a posted CloseAllTask.
            DialogStack.getInstance().closeAllDialogs();
        } else ThreadUtil.executeOnMain(new CloseAllTask());
    }

    public static void closeOtherDialogs() {
        if (Thread.currentThread().getName().equals("main")) {
            // Keeps only the top dialog and dismisses all the others, directly or through a
            // CloseOthersTask.
            DialogStack.getInstance().closeAllButLast();
        } else ThreadUtil.executeOnMain(new CloseOthersTask());
    }
}
