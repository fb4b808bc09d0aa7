/*
 * A title-bar page that shows either a URL or inline HTML in a WebView. parseParams reads the
 * type, title, content, sizes and title-bar flag, and registers a pay callback for the pay types.
 * setupViews sizes the outer layout, configures the WebView with the MMJSObject bridge, a
 * WebPageClient and a WebChromeTitleClient, and starts the load. bindEvents then applies the title
 * and the title-bar visibility. While the page loads, both clients read webType, title,
 * titleBarView or timeoutHandler from this object.
 */
package com.solvivik.union.sdk.project_mm.web_ui.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.solvivik.union.sdk.project_mm.utils.ResourceUtils;
import com.solvivik.union.sdk.project_mm.web_ui.web_logic.MMJSInteractive;
import com.solvivik.union.sdk.project_mm.web_ui.web_logic.PayWebManager;
import com.solvivik.union.sdk.project_util.utils.DeviceInfo;
import com.solvivik.union.sdk.project_util.utils.ScreenAdapter;
import com.solvivik.union.sdk.service_manager.ApplicationCache;

import java.util.HashMap;

public class WebPageView extends TitleBarPageView {


   /**
    * Values of the webType param. 200 and 201 are payment pages and 500 is the QQ page, and
    * WebPageClient routes links differently for each.
    */
   public static final int TYPE_NORMAL = 100;
    public static final int TYPE_PAY_200 = 200;
    public static final int TYPE_PAY_201 = 201;

    public static final int TYPE_QQ = 500;

    public static final int TYPE_RESERVED_600 = 600;
    public static final int TYPE_RESERVED_700 = 700;
    public static final int TYPE_RESERVED_800 = 800;
    public static final int TYPE_RESERVED_900 = 900;


    public static int portraitOrientation = 1;
    public static int landscapeOrientation = 0;


    /**
     * Message code that WebPageClient schedules on timeoutHandler 20 seconds after a page starts
     * loading.
     */
    static final int TIMEOUT_WHAT = 1001;

    /**
     * Set by parseParams when either size param is empty. It decides whether setupViews forces
     * landscape, whether superLayout is sized in raw pixels, and whether onResume restores
     * portrait.
     */
    private boolean useScreenSize = false;


    String title;//标题
    private String webUrl;//网页地址
    private String webContent;//文本内容
    private String nextParam;//下一页参数
    private boolean showTitleBar;
    int webType;//页面类型
    private WebView contentWebView;
    private int orientation;


    public MMJSInteractive jsInteractive;

    private int webHeight;
    private int webWidth;

    /**
     * Shared with WebPageClient, which posts TIMEOUT_WHAT on each page start and clears all
     * messages on each finish.
     */
    Handler timeoutHandler = new TimeoutHandler(this);

    public WebPageView(@NonNull Context context, int viewType, HashMap<String,String> params, @LayoutRes int layoutId) {
        super(context, viewType, params, layoutId);
    }

    @Override
    public void setupViews() {
        // A screen-sized page switches the activity to landscape when ApplicationCache reports
        // portrait.
        if(ApplicationCache.getInstance().isPortrait() && useScreenSize) {
            ApplicationCache.getInstance().getmActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//强制横屏
        }

        // Sizing applies only when both sizes are positive. Screen-sized pages write the pixels
        // straight into the layout params, which are cast to LinearLayout.LayoutParams, so
        // superLayout's parent must be a LinearLayout. Other pages pass the numbers through
        // ScreenAdapter.setViewSize.
        if(webHeight>0 && webWidth>0){
            //界面大小根据后台动态来处理
            if(useScreenSize){
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) superLayout.getLayoutParams();
                linearParams.height = webHeight;
                linearParams.width = webWidth;
                superLayout.setLayoutParams(linearParams);
            }else {
                ScreenAdapter.setViewSize(superLayout, webWidth, webHeight);
            }
        }


        contentWebView = rootView.findViewById(ResourceUtils.getViewId("mm_web_content"));
        ScreenAdapter.scaleAllViewMargins(contentWebView);
        LinearLayout contentLayout = rootView.findViewById(ResourceUtils.getViewId("mm_layout_web"));
        ScreenAdapter.scaleAllViewPadding(contentLayout);

        contentWebView.setHorizontalScrollBarEnabled(false);//滚动条
        contentWebView.setVerticalScrollBarEnabled(false);
        contentWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        contentWebView.getSettings().setBuiltInZoomControls(true);
        contentWebView.getSettings().setJavaScriptEnabled(true);
        contentWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        contentWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//支持通过js打开新的窗口
        // The bridge is built with the next-page parameter and the title bar, and is exposed to
        // page scripts as MMJSObject.
        jsInteractive = new MMJSInteractive(contentWebView, nextParam, titleBarView);
        contentWebView.addJavascriptInterface(jsInteractive, "MMJSObject");


        WebSettings webSettings = contentWebView.getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setTextZoom(100);
        webSettings.setBlockNetworkImage(false);
        webSettings.setBlockNetworkLoads(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setAppCacheEnabled(true);
        //设置 缓存路径
        webSettings.setAppCachePath("xxx");
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        //开启 database storage API 功能
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath("xxx");
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置 缓存模式


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            contentWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }


        //webView加载机制
        contentWebView.setWebViewClient(new WebPageClient(this));
        contentWebView.setWebChromeClient(new WebChromeTitleClient(this));
        if (!TextUtils.isEmpty(webUrl)) {
            if (!webUrl.contains("://")) {
                webUrl = "file://" + webUrl;
            }
            contentWebView.loadUrl(webUrl);
        } else {
            contentWebView.loadDataWithBaseURL(null, webContent, "text/html", "utf-8", null);
        }
    }

    @Override
    public void onInitFinished() {

    }

    @Override
    public void bindEvents() {
        // An explicit title is set here; without one, WebChromeTitleClient fills in the document
        // title later.
        if (!TextUtils.isEmpty(title)) {
            titleBarView.setTitle(title);
        }
        // The bar stays visible only when isShowTitleBar was exactly 1.
        if(!showTitleBar){
            titleBarView.setVisibility(View.GONE);
        }
        titleBarView.setLeftIconVisibility(View.VISIBLE);
        // These new listeners replace the ones TitleBarPageView attached in initTitleBar.
        titleBarView.setOnClickRightIconListener(new TitleRightClickListener(this));
        titleBarView.setOnClickLeftIconListener(new TitleLeftClickListener(this));
    }

    @Override
    protected void parseParams() {
        super.parseParams();

        if(params!=null) {
            webUrl = params.get("webUrl");
            title = params.get("webTitle");
            webContent = params.get("webContent");
            nextParam = params.get("nextParam");//下一页参数
            showTitleBar = "1".equals(params.get("isShowTitleBar"));//是否显示标题栏
            // Integer.parseInt throws NumberFormatException when webType or orientation is missing
            // or not numeric, and that aborts construction.
            webType  = Integer.parseInt(params.get("webType"));
            orientation  = Integer.parseInt(params.get("orientation"));
            String height = params.get("webHeight");
            String width = params.get("webWidth");
            // An empty size falls back to the screen dimension and marks the page as screen-sized.
            // For example, webHeight 400 with no webWidth gives a height of 400 and the screen
            // width, with useScreenSize true.
            if(TextUtils.isEmpty(height)) {
                //全屏展示
                webHeight = DeviceInfo.getInstance().getScreenHeight();
                useScreenSize = true;
            }else{
                webHeight = Integer.parseInt(height);
            }
            if(TextUtils.isEmpty(width)) {
                webWidth = DeviceInfo.getInstance().getScreenWidth();
                useScreenSize = true;
            }else{
                webWidth = Integer.parseInt(width);
            }

            //支付类型界面
            if(webType== TYPE_PAY_201){
                PayWebManager.registerCallback(new PayPageCallback201(this));
            }else if(webType== TYPE_PAY_200){
                PayWebManager.registerCallback(new PayPageCallback200(this));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume, only pages that were not screen-sized put a portrait activity back to
        // portrait.
        if(ApplicationCache.getInstance().isPortrait() && !useScreenSize) {
            ApplicationCache.getInstance().getmActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//恢复竖屏
        }
    }

    public int getWebType() {
        return webType;
    }

    /**
     * Size from params, or the screen dimension when that param was empty.
     */
    public int getWebHeight() {
        return webHeight;
    }

    public int getWebWidth() {
        return webWidth;
    }
}
