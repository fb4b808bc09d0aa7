/*
 * A payment loading page. parseParams reads the pay URL and type, picks a status message and, for
 * the two pay types, registers a PayWebCallback with PayWebManager. setupViews then shows the
 * spinner and message, and loads the pay URL in a WebView with the MMJSObject bridge and a
 * LoadingWebViewClient. Both hooks run from the base constructor with parseParams first, so
 * setupViews sees the parsed URL and message.
 */
package com.solvivik.union.sdk.project_mm.web_ui.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvivik.union.sdk.project_mm.utils.ResourceUtils;
import com.solvivik.union.sdk.project_mm.web_ui.web_logic.MMJSInteractive;
import com.solvivik.union.sdk.project_mm.web_ui.web_logic.PayWebCallback;
import com.solvivik.union.sdk.project_mm.web_ui.web_logic.PayWebManager;
import com.solvivik.union.sdk.project_util.utils.ScreenAdapter;

import java.util.HashMap;

public class PayLoadingView extends AbstractPageView {
    private WebView webView;
    private String payUrl = "";
    private String loadingText;
    int webType;

    /**
     * Callback registered with PayWebManager for pay types 200 and 201; it stays null for every
     * other type.
     */
    private PayWebCallback payHandler;


    public PayLoadingView(@NonNull Context context, int viewType, HashMap<String, String> params, @LayoutRes int layoutId) {
        super(context, viewType, params, layoutId);
    }

    @Override
    public void setupViews() {
        TextView textView = rootView.findViewById(ResourceUtils.getViewId("mm_loading_tv"));
        RelativeLayout container = rootView.findViewById(ResourceUtils.getViewId("mm_loading_container"));
        ImageView imageView = rootView.findViewById(ResourceUtils.getViewId("mm_im_wait"));

        webView = rootView.findViewById(ResourceUtils.getViewId("mm_web_view"));

        ScreenAdapter.scaleViewSize(imageView);
        ScreenAdapter.scaleAllViewMargins(imageView);

        ScreenAdapter.scaleViewSize(container);
        ScreenAdapter.scaleTextSize(textView);

        // The layout's own text is kept when no message was chosen, for example when params were
        // null.
        if(!TextUtils.isEmpty(loadingText)){
            textView.setText(loadingText);
        }
        RotateAnimation animation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        animation.setDuration(700);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        imageView.startAnimation(animation);

        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//支持通过js打开新的窗口
        // The bridge gets an empty string and no title bar, unlike WebPageView, which passes its
        // next-page parameter and its title bar.
        webView.addJavascriptInterface(new MMJSInteractive(webView, "", null), "MMJSObject");
        // From Lollipop on, HTTP content inside an HTTPS page is blocked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setWebViewClient(new LoadingWebViewClient(this));
        webView.loadUrl(payUrl);
    }

    @Override
    public void onInitFinished() {

    }

    @Override
    public void bindEvents() {

    }

    @Override
    public void parseParams() {
        // With null params, no URL, type or message is set.
        if(params!=null) {
            payUrl = params.get("payUrl");
            // Integer.parseInt throws NumberFormatException when payWebType is missing or not a
            // number, and that aborts construction.
            webType = Integer.parseInt(params.get("payWebType"));
            // For the pay types the message follows the lowercased URL. A URL containing AliPay
            // gets the Alipay message and one containing weixin gets the WeChat one. Alipay is
            // checked first, so a URL containing both gets the Alipay message.
            if(webType== WebPageView.TYPE_PAY_201){
                if(payUrl.toLowerCase().contains("alipay")){
                    loadingText = "正在启用支付宝中";
                }else if(payUrl.toLowerCase().contains("weixin")){
                    loadingText = "正在启用微信中";
                }else{
                    loadingText = "正在启用中";
                }
                payHandler = new PayWebCallback201(this);
                PayWebManager.registerCallback(payHandler);
            }else if(webType== WebPageView.TYPE_PAY_200){
                if(payUrl.toLowerCase().contains("alipay")){
                    loadingText = "正在启用支付宝中";
                }else if(payUrl.toLowerCase().contains("weixin")){
                    loadingText = "正在启用微信中";
                }else{
                    loadingText = "正在启用中";
                }
                payHandler = new PayWebCallback200(this);
                PayWebManager.registerCallback(payHandler);
            }else if(webType== WebPageView.TYPE_QQ){
                loadingText = "正在启用QQ中";
            }else{
                loadingText = "正在启用中";
            }
        }
    }
}
