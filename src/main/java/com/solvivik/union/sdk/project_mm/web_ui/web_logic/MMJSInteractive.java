/*
 * Turns JSON messages from a web page's script into native actions and sends results back to the
 * page. The page calls wakeUpNativeObject with a message holding an integer type and a JSON param.
 * A switch on the type constants then routes it to one of several areas: web dialog navigation
 * through WebUiLauncher, toasts and dialogs, device and user data, a local key-value store, the
 * clipboard, account notices or payment pages. Replies go through CallJS, which posts the callback
 * named by the page onto the WebView's queue. Each instance keeps its WebView, the parameter text
 * handed down by the opening page, an optional title bar, and a preference store opened on first
 * use. Any exception during dispatch is caught and logged, so a bad message gets no reply.
 */
package com.solvivik.union.sdk.project_mm.web_ui.web_logic;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.solvivik.union.sdk.project_mm.MMSdk;
import com.solvivik.union.sdk.project_mm.web_ui.WebUiLauncher;
import com.solvivik.union.sdk.project_mm.web_ui.dialog.CommonDialog;
import com.solvivik.union.sdk.project_mm.web_ui.view.MMTitleBarView;
import com.solvivik.union.sdk.project_mm.web_ui.view.WebPageView;
import com.solvivik.union.sdk.project_util.config.Constants;
import com.solvivik.union.sdk.project_util.utils.CommonUtils;
import com.solvivik.union.sdk.project_util.utils.DeviceInfo;
import com.solvivik.union.sdk.project_util.utils.LogUtils;
import com.solvivik.union.sdk.project_util.utils.json.JsonBuilder;
import com.solvivik.union.sdk.project_util.utils.json.JsonWrapper;
import com.solvivik.union.sdk.project_util.utils.thread.ThreadUtil;
import com.solvivik.union.sdk.project_util.utils.ui_util.ToastUtil;
import com.solvivik.union.sdk.service_manager.ApplicationCache;
import com.solvivik.union.sdk.service_manager.module_account.AccountManager;
import com.solvivik.union.sdk.service_manager.module_account.model.UserModel;
import com.solvivik.union.sdk.service_manager.utils.http.UnionHttpManager;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：全部JS交互的处理类
 */

public class MMJSInteractive {

    /**
     * Created on first use by the save (304) and read (305) cases from the current activity's
     * "MMSdk" preferences in private mode. Both cases share it, so a value saved by one page can
     * be read by any later page.
     */
    private SharedPreferences sp;

    // looper
    private final int TYPE_ADD_NEW_PAGE = 100;                  // 添加一个新的网页
    /**
     * Codes 100 to 105 act on the stack of web dialogs. Every code in this class must equal the
     * integer "type" the page sends, because the switch compares against these values directly.
     */
    private final int TYPE_CLOSE_PAGE = 101;                    // 关闭一个网页(关闭几个)
    private final int TYPE_DEL_PAGE_TO = 102;                   // 清除之前偏好到提供位置（以后的都清除）
    private final int TYPE_CLOSE_BOTTOM_PAGE = 103;             // 关闭最底部的N个页面
    private final int TYPE_CLOSE_ALL_PAGE = 104;                // 关闭所有网页
    private final int TYPE_DEL_WEB_PAGE = 105;                  // 关闭指定网页

    // ui
    private final int TYPE_OPEN_ALERT_MSG = 200;                // 会弹出一个提示，一段时间后自动消失
    private final int TYPE_OPEN_ASK_DIALOG = 201;               // 打开询问框
    private final int TYPE_CALL_QQ_SERVICE = 202;               // 打开QQ客服
    private final int TYPE_CALL_PHONE = 203;                    // 打电话
    private final int TYPE_SET_NAV_TITLE = 204;                 //动态设置导航条标题和颜色

    // data
    private final int TYPE_GET_NET_DATA = 300;                  // 获取网络数据(post请求)
    private final int TYPE_GET_USER_INFO = 301;                 // 获取用户信息
    private final int TYPE_GET_DEVICE_INFO = 302;               // 设备信息
    private final int TYPE_GET_CURRENT_EXTRA_PARAM = 303;       // 获取当前页面的传参
    private final int TYPE_SAVE_H5_DATA = 304;                  // Web页要存标志
    private final int TYPE_GET_LOCAL_DATA = 305;                // Web页要取标志
    private final int TYPE_CLEAR_USER_INFO = 306;               // 退出登录前判断账号和当前账号是否一致

    // operation
    private final int TYPE_DOWN_ANDROID_APP = 400;              // android设备下载app
    private final int TYPE_DOWN_IOS_APP = 401;                  // ios设备下载app
    private final int TYPE_COPY_INFO = 402;                    // 将内容复制到粘贴板
    private final int TYPE_ACTION_STATISTICS = 403;              // 统计相关


    // sdk
    private final int TYPE_SEND_LOGIN_NOTICE = 500;          // 发送登录成功通知
    private final int TYPE_SEND_LOGOUT_NOTICE = 501;         // 发送注销通知
    private final int TYPE_SEND_BIND_NOTICE = 502;           // 发送绑定手机通知
    private final int TYPE_SET_REAL_NAME_AUTH = 503;         // 设置实名认证状态
    private final int TYPE_SEND_CHANGE_PWDNOTICE = 504;     //发送修改密码通知
    private final int TYPE_ORDER_CREATE_FINISHED = 505;     //sdk创建订单成功请求支付;
    private final int TYPE_MESSAGE_RECEIPT = 506;     //h5收到通知;
    private final int TYPE_SET_NATIVE_DATA = 507;     //h5页面控制是否可以关闭
    /**
     * The switch has no default branch, so a type with no matching constant, such as 508, is
     * silently ignored.
     */
    private final int TYPE_SEND_PAY_NOTICE = 509;    //支付完成通知

    // thirdParty
    private final int TYPE_WX_LOGIN = 600;          // 微信登录(Android)
    private final int TYPE_QQ_LOGIN = 601;          // qq登录(Android)
    private final int TYPE_WEIBO_LOGIN = 602;       // weibo登录(Android)


    /**
     * The WebView that receives every callback and refresh runnable posted by this class.
     */
    WebView mWebView;
    /**
     * Read only by getCurrentPageParam, which parses it as JSON. It must therefore be empty or
     * valid JSON object text, or that reply is dropped.
     */
    private final String mNextParam;                        // 要往下传的参数
    final MMTitleBarView mMmTitleBarView;

    /**
     * The title bar may be null; type 204 messages are then ignored.
     */
    public MMJSInteractive(WebView webView, String nextParam, MMTitleBarView mmTitleBarView) {
        mWebView = webView;
        mNextParam = nextParam;
        mMmTitleBarView = mmTitleBarView;
    }

    /**
     * 回调JS的函数
     * @param callback  回调函数名
     * @param param     回调参数
     */
    final void CallJS(String callback,JSONObject param){
        LogUtils.i("callback",callback);
        // Posting instead of calling directly moves the work to the WebView's UI thread.
        // wakeUpNativeObject runs on the JavaScript bridge thread, not the UI thread.
        mWebView.post(new JsCallbackRunnable(this,param,callback));
    }

    /**
     * 绑定手机成功通知
     */
    private void bindSuccessPhone(JsonWrapper data) {
        // Forwards the page's "param" object unchanged to the account manager as a phone-binding
        // result with code 0 and an empty message.
        JSONObject jsonObject = data.getJSONObject("param");
        AccountManager.getInstance().sendWebResult(Constants.ApiType.API_TYPE_BINDING_PHONE, 0, jsonObject, "");
    }

    //sdk创建订单成功请求支付函数
    private void createOrderFinish(JsonWrapper data) {
        try {
            // The order data is nested: "payParam" is an object whose "payParm" field is itself
            // JSON text, and payUrl sits inside that inner text.
            JsonWrapper pay = data.getWrapper("payParam");
            LogUtils.e("MMJSInteractive505" + pay.getJson().toString());
            String payParm = pay.optString("payParm");
            // If payParm is not valid JSON, the JSONException is caught below. Nothing is cached
            // and no page opens, because the cache setters run only after this parse.
            JsonWrapper payParmWrap = JsonBuilder.wrap(new JSONObject(payParm));
            String payUrl = payParmWrap.optString("payUrl");
            String payFlag = pay.optString("payFlag");//支付渠道
            Boolean needPay = pay.optString("needPay").equals("true");//是否走支付
            String extraInfo = pay.optString("extraInfo");
            String orderSn = pay.optString("orderSn");
            // Storing order number, channel flag, raw pay parameters and extra info in the shared
            // pay info lets later payment steps read them. The empty-string prefix makes the order
            // number a string.
            ApplicationCache.getInstance().getGamePayInfo().setUnionOrderNo("" + orderSn);
            ApplicationCache.getInstance().getGamePayInfo().setPayFlag(payFlag);
            ApplicationCache.getInstance().getGamePayInfo().setPayParm(payParm);
            ApplicationCache.getInstance().getGamePayInfo().setExtraInfo(extraInfo);
            Boolean tel = false;
            try {
                // A missing orderType counts as "0". Only "0" takes the first branch, so orderType
                // "1" opens payUrl with openPayPage and TYPE_PAY_201.
                String orderType = pay.optStringOr("orderType", "0");
                tel = orderType.equals("0");
            } catch (Exception e) {
            }
            if (tel) {
                // For the default order type, these six channel flags open payUrl through
                // openPayPage. Any other flag opens it as portrait web content through
                // openWebContent; both use TYPE_PAY_200.
                if (payFlag.equals("alipay_webpay") || payFlag.equals("heepay_unionpay")
                        || payFlag.equals("ipaynow_weixin") || payFlag.equals("heepay_weixin") || payFlag.equals("wc_wxpay_h5") || payFlag.equals("wc_alipay_webpay")) {
                    WebUiLauncher.openPayPage(payUrl, WebPageView.TYPE_PAY_200);
                } else {
                    WebUiLauncher.openWebContent(payUrl, "", "", WebPageView.TYPE_PAY_200, WebPageView.portraitOrientation, 0, 0, null, true);
                }
            } else {
                WebUiLauncher.openPayPage(payUrl, WebPageView.TYPE_PAY_201);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取父页面参数，并将值返回web
     */
    private void getCurrentPageParam(JsonWrapper data) {
        try {
            JSONObject param;
            // The handed-down parameter becomes the base of "paramDic"; an empty one gives an
            // empty object.
            if (!TextUtils.isEmpty(mNextParam)) {
                param = new JSONObject(mNextParam);
            } else {
                param = new JSONObject();
            }
            UserModel info = ApplicationCache.getInstance().getUserModel();
            // A "uid" entry is added only when a cached user model has a non-empty user id.
            // Otherwise paramDic holds just the handed-down values.
            if (null == info || TextUtils.isEmpty(info.getUserId())) {
            } else {
                param.put("uid", ApplicationCache.getInstance().getUserModel() == null ? "" : ApplicationCache.getInstance().getUserModel().getUserId());
            }
            // The reply echoes the page's own "param" beside paramDic. For example, mNextParam
            // {"a":"1"} and user id "42" give paramDic {"a":"1","uid":"42"}.
            JSONObject json = JsonBuilder.builder()
                    .put("param", data.getObject("param"))
                    .put("paramDic", param)
                    .build();
            String callback = data.optString("callback");
            LogUtils.e("303传给H5的用户信息json：" + json.toString());
            CallJS(callback, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取设备相关信息
     */
    private void getDeviceInfo(JsonWrapper data) {
        try {
            JSONObject json = new JSONObject();
            DeviceInfo deviceInfo = DeviceInfo.getInstance();
            json.put("appId", ApplicationCache.getInstance().getAppID());
            json.put("udid", deviceInfo.getUdid());
            json.put("imei", deviceInfo.getImei());
            json.put("imsi", deviceInfo.getImsi());
            json.put("mac", deviceInfo.getMac());
            json.put("sdkVersion", ApplicationCache.getInstance().getSDKVersion());
            json.put("osInfo", deviceInfo.getOsInfo());
            String deviceModel = deviceInfo.getPhoneModel();
            String brand = deviceInfo.getBrand();
            // Model and brand are joined with "&", so model "M1" and brand "B2" give "M1&B2".
            json.put("deviceInfo", deviceModel + "&" + brand);
            json.put("requestId", deviceInfo.getRequestId());
            json.put("source", deviceInfo.getSource());
            // The reply is sent only if every put succeeded, because a JSONException skips
            // straight to the catch.
            CallJS(data.optString("callback"),json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取用户信息
     */
    private void getUserInfo(JsonWrapper data) {
        UserModel model = ApplicationCache.getInstance().getUserModel();
        String callback = data.optString("callback");
        // With no cached user model, the page gets just the backup token and an empty uname, with
        // no uid or login fields.
        if (model == null) {
            JSONObject json = JsonBuilder.builder()
                    .put("token", ApplicationCache.getInstance().getBackupUserToken())
                    .put("uname", "")
                    .build();
            LogUtils.e("H5Test", "301传给H5的用户信息：" + callback);
            CallJS(callback, json);
        } else {
            String realName = model.getRealName();
            String cardId = model.getCardID();
            // Both name and card id are blanked together when either one is null, the literal text
            // "null" or empty. For example, realName "Li" with cardId "null" sends "" for both.
            if (realName == null || cardId == null || "null".equals(realName) || "null".equals(cardId) || TextUtils.isEmpty(realName) || TextUtils.isEmpty(cardId)) {
                realName = "";
                cardId = "";
            }
            // The login flag comes from a static field, separate from whether a user model is
            // cached.
            String loginState = ApplicationCache.isLogined ? "1" : "0";
            // Score, expire, isMember, level and levelName are always empty strings, and
            // isBindPhone is always "0". Only the identity, token and phone fields carry real user
            // data.
            JSONObject json = JsonBuilder.builder()
                    .put("uid", model.getUserId())
                    .put("uname", ApplicationCache.getInstance().getUserModel().getUserName())
                    .put("score", "")                                                      // 用户积分
                    .put("isBindPhone", "0")
                    .put("expire", "")                                                     // 过期时间
                    .put("isMember", "")                                                   // 是否是会员
                    .put("realName", realName)
                    .put("cardID", cardId)
                    .put("token", ApplicationCache.getInstance().getUserModel().getToken())
                    .put("levelName", "")
                    .put("level", "")
                    .put("isLogin", loginState)
                    .put("phoneNo", ApplicationCache.getInstance().getUserModel().getPhoneNo())
                    .build();
            LogUtils.e("H5Test", "301传给H5的用户信息：" + callback);
            CallJS(callback, json);
        }
    }

    /**
     * 打开新的网页
     */
    private void openNewView(JsonWrapper data) {
        try {
            String url = data.optString("url");
            int webWidth = data.getInt("webWidth");
            int webHeight = data.getInt("webHeight");
            String isExternal = data.optString("bExternalWeb");
            String nextParam = data.optString("nextParam");
            String titleBarStyle = data.optString("titleBarStyle");
            // The next page's parameters start from the caller's nextParam text, or an empty
            // object when none is given.
            JSONObject newJson = TextUtils.isEmpty(nextParam) ? new JSONObject() : new JSONObject(nextParam);
            // For URLs containing "editpwd", nextParam must contain isBindPhone, because getString
            // throws when the key is missing and no page opens. The text "true" becomes "1" and
            // "false" becomes "0"; any other value is passed on unchanged.
            if (url.contains("editpwd")) {
                String isbind = newJson.getString("isBindPhone");
                if (isbind.equals("true")) {
                    newJson.remove("isBindPhone");
                    newJson.put("isBindPhone", "1");
                } else if (isbind.equals("false")) {
                    newJson.remove("isBindPhone");
                    newJson.put("isBindPhone", "0");
                }
            }
            // An empty title bar style counts as "0".
            if (TextUtils.isEmpty(titleBarStyle)) {
                titleBarStyle = "0";
            }
            // A negative size means the full screen size in that dimension. For example, webWidth
            // -1 becomes the screen width.
            if (webWidth < 0) {
                webWidth = DeviceInfo.getInstance().getScreenWidth();
            }
            if (webHeight < 0) {
                webHeight = DeviceInfo.getInstance().getScreenHeight();
            }

            // URLs containing "://" open through openWebPage without the next-page parameters;
            // note that this call takes height before width. Other URLs carry newJson as the next
            // page's parameter.
            if (url.contains("://")) {
                WebUiLauncher.openWebPage(url, "", 0, webHeight, webWidth);
            } else {
                // Style "0" opens through openWebUrl, which takes width then height. Any other
                // style uses openWebPageSized, which takes height then width.
                if ("0".equals(titleBarStyle))
                    WebUiLauncher.openWebUrl(url, "", webWidth, webHeight, 0, newJson.toString(), true);
                else
                    WebUiLauncher.openWebPageSized(url, "", webHeight, webWidth, newJson.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 发送网页的异步请求
    private void sendHttpResponse(JsonWrapper data) {
        try {
            // apiType picks the request that UnionHttpManager posts. The page's "param" object
            // supplies the form fields.
            int apiType = data.getInt("apiType");
            int bShowLoading = data.getInt("bShowLoading");
            JSONObject param = data.getJSONObject("param");
            String extraParam = data.optString("extraParam");
            String callback = data.optString("callback");
            if (bShowLoading == 1) {
            } else {
            }
            HashMap<String, String> paramMap = new HashMap<String, String>();
            // Each value is turned into text by getString, so a number 5 is sent as "5" and a
            // nested object as its JSON text.
            Iterator<String> keys = param.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                paramMap.put(key, param.getString(key));
            }
            // The callback object gets this instance plus extraParam, apiType and callback, so the
            // response can be routed back to the requesting page.
            UnionHttpManager.getInstance().post(apiType, paramMap, null, new HttpResponseCallback(this,extraParam,apiType,callback));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将下载进度回调给H5
     */
    public void onDownload(String callback, int gameId, String url, int downType, long gameCurrent, long gameSize) {
        // Key names such as "donwType" and "gameid" must be read by the page exactly as spelled.
        JSONObject json = JsonBuilder.builder()
                .put("url", url)
                .put("donwType", downType)
                .put("gameid", gameId)
                .put("gameCurrent", gameCurrent)
                .put("gameSize", gameSize)
                .build();
        // The single progress entry is wrapped in a one-element "downloadList" array.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(json);
        json = JsonBuilder.builder()
                .put("downloadList", jsonArray)
                .build();
        CallJS(callback, json);
    }

    /**
     * 刷新页面
     */
    public void upDataPage() {
        // The refresh runs through PageRefreshRunnable on the WebView's UI thread.
        mWebView.post(new PageRefreshRunnable(this));
    }

    @JavascriptInterface
    public void wakeUpNativeObject(String json) {
        LogUtils.d("wakeUpNativeObject", "wakeUpNativeObject:" + json);
        try {
            JSONObject jsonOBJ = new JSONObject(json);
            int type = jsonOBJ.getInt("type");
            // getString returns an object value as its JSON text, so "param" may be either a
            // nested object or a string holding JSON; both are parsed again on the next line.
            String param = jsonOBJ.getString("param");
            JSONObject paramJson = new JSONObject(param);
            JsonWrapper jsonWrapper = JsonBuilder.wrap(paramJson);
            LogUtils.e("h5页面调用android返回的数据：" + json);
            LogUtils.e("H5Test", "h5页面调用android返回的数据：" + json);
            switch (type) {
                // loop
                case TYPE_ADD_NEW_PAGE: {
                    openNewView(jsonWrapper);
                    break;
                }

                case TYPE_CLOSE_PAGE: {
                    // Closes the top dialog "num" times, so a num of 0 or less closes nothing.
                    int number = jsonWrapper.getInt("num");
                    for (int i = 0; i < number; i++) {
                        WebUiLauncher.closeTopDialog();
                    }
                    break;
                }

                case TYPE_DEL_PAGE_TO:
                    break;

                case TYPE_CLOSE_BOTTOM_PAGE:
                    WebUiLauncher.closeOtherDialogs();
                    break;

                case TYPE_CLOSE_ALL_PAGE:
                    WebUiLauncher.closeAllDialogs();
                    break;
                case TYPE_DEL_WEB_PAGE:
                    // The "index" value goes to closeDialog exactly as the page sent it.
                    int loc = jsonWrapper.getInt("index");
                    WebUiLauncher.closeDialog(loc);
                    break;
                // ui
                case TYPE_OPEN_ALERT_MSG:
                    String msg = jsonWrapper.optString("mstTitle");
                    String content = jsonWrapper.optString("msgContent");
                    // When both title and content are set, only the title is shown. Otherwise
                    // whichever one is non-empty is shown, and nothing shows when both are empty.
                    if (!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(content)) {
                        ToastUtil.show(ApplicationCache.getInstance().getmActivity(), msg);
                    } else {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtil.show(ApplicationCache.getInstance().getmActivity(), msg);
                        } else if (!TextUtils.isEmpty(content)) {
                            ToastUtil.show(ApplicationCache.getInstance().getmActivity(), content);
                        }
                    }
                    break;

                case TYPE_OPEN_ASK_DIALOG: {
                    String msgContent = jsonWrapper.optString("msgContent");
                    String callBack = jsonWrapper.optString("callback");
                    JSONArray array = jsonWrapper.getJSONArray("buttonTitles");
                    // An empty content falls back to the title text as the dialog's hint.
                    if (TextUtils.isEmpty(msgContent)) {
                        msgContent = jsonWrapper.optString("mstTitle");
                    }
                    CommonDialog dialog = CommonDialog.create(ApplicationCache.getInstance().getmActivity()).setHint(msgContent);
                    // Each entry in buttonTitles becomes a button that reports its index and the
                    // page's callback through DialogButtonAction. A non-string entry fails the
                    // cast, the outer catch logs it, and no dialog shows.
                    for (int i = 0; i < array.length(); i++) {
                        String title = (String) array.get(i);
                        dialog.addButton(title, new DialogButtonAction(this, callBack, i));
                    }
                    dialog.show();
                    break;
                }

                case TYPE_CALL_QQ_SERVICE:
                    boolean isQQclientAvailable = CommonUtils.isQqInstalled(ApplicationCache.getInstance().getmActivity());
                    if (isQQclientAvailable) {
                        String customQ = jsonWrapper.optString("customQ");
                        String url = jsonWrapper.optString("customUrl");
                        // When QQ is installed, the page-supplied customUrl opens as portrait web
                        // content of type TYPE_QQ. Otherwise a toast asks the user to install it.
                        WebUiLauncher.openWebContent(url, "", "", WebPageView.TYPE_QQ, WebPageView.portraitOrientation, 0, 0, null, true);
                    } else {
                        ToastUtil.show(ApplicationCache.getInstance().getmActivity(), "您未安装QQ，请安装后再试！");
                    }
                    break;

                case TYPE_CALL_PHONE: {
                    String number = jsonWrapper.optString("phone");
                    CommonUtils.dialPhone(ApplicationCache.getInstance().getmActivity(), number);
                    break;
                }

                case TYPE_SET_NAV_TITLE:
                    if (mMmTitleBarView != null) {
                        // The title bar change runs on the main thread, because this method runs
                        // on the bridge thread and views may only be changed on the UI thread.
                        ThreadUtil.executeOnMain(new TitleBarUpdateRunnable(this, jsonWrapper));
                    }
                    break;
                // data
                case TYPE_GET_NET_DATA:
                    sendHttpResponse(jsonWrapper);
                    break;

                case TYPE_GET_USER_INFO:
                    getUserInfo(jsonWrapper);
                    break;

                case TYPE_GET_DEVICE_INFO:
                    getDeviceInfo(jsonWrapper);
                    break;

                case TYPE_GET_CURRENT_EXTRA_PARAM:
                    getCurrentPageParam(jsonWrapper);
                    break;
                case TYPE_SAVE_H5_DATA: {
                    String key = jsonWrapper.optString("dataKey");
                    String value = jsonWrapper.optString("dataString");
                    String callback = jsonWrapper.optString("callback");
                    // Lazily opens the shared store, so the first 304 or 305 message needs a
                    // current activity.
                    if (sp == null) {
                        sp = ApplicationCache.getInstance().getmActivity().getSharedPreferences("MMSdk", Context.MODE_PRIVATE);
                    }
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString(key, value);
                    // commit writes the value before the reply is sent, so the page can read it
                    // back right away. The reply is {key: value}; dataKey "k" with dataString "v"
                    // gives {"k":"v"}.
                    editor.commit();
                    JSONObject js = new JSONObject();
                    js.put(key, value);
                    CallJS(callback, js);
                    break;
                }
                case TYPE_GET_LOCAL_DATA: {
                    if (sp == null) {
                        sp = ApplicationCache.getInstance().getmActivity().getSharedPreferences("MMSdk", Context.MODE_PRIVATE);
                    }
                    String key = jsonWrapper.optString("dataKey");
                    String callback = jsonWrapper.optString("callback");
                    // A key that was never saved reads as an empty string.
                    String value = sp.getString(key, "");
                    JSONObject js = new JSONObject();
                    js.put(key, value);
                    CallJS(callback, js);
                    break;
                }
                case TYPE_CLEAR_USER_INFO: //退出登录前判断账号和当前账号是否一致
                {
                    String beforeUser = jsonWrapper.optString("userAccount");
                    String callback = jsonWrapper.optString("callback");
                    String currentName = ApplicationCache.getInstance().getUserModel() == null ? "" : ApplicationCache.getInstance().getUserModel().getUserName();
                    if (!TextUtils.isEmpty(beforeUser) && beforeUser.equals(currentName)) {
                        // H5中不再做处理
                    }
                    // The reply always echoes the page's userAccount back to its callback.
                    JSONObject js = new JSONObject();
                    js.put("userAccount", beforeUser);
                    CallJS(callback, js);
                }
                break;
                // operation
                case TYPE_DOWN_ANDROID_APP:
                    break;
                case TYPE_DOWN_IOS_APP:
                    break;
                case TYPE_COPY_INFO: {
                    String copyText = jsonWrapper.optString("content");
                    String alert = jsonWrapper.optString("alertMsg");
                    // Copying happens only for non-empty content; the toast then shows alertMsg.
                    if (!TextUtils.isEmpty(copyText)) {
                        ClipboardManager clipboard = (ClipboardManager) ApplicationCache.getInstance().getmActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        // 将文本内容放到系统剪贴板里。
                        ClipData clip = ClipData.newPlainText("text", copyText);
                        clipboard.setPrimaryClip(clip);
                        ToastUtil.show(ApplicationCache.getInstance().getmActivity(), alert);
                    }
                    break;
                }
                case TYPE_ACTION_STATISTICS:
                    break;
                case TYPE_SEND_LOGIN_NOTICE: {
                    // Login data is read from param.data.data; a missing level throws, and nothing
                    // is sent or closed. After forwarding it as a login result with code 0, every
                    // web dialog is closed.
                    JSONObject jsonObject = jsonWrapper.getJSONObject("param").getJSONObject("data").getJSONObject("data");
                    AccountManager.getInstance().sendWebResult(Constants.ApiType.API_TYPE_LOGIN, 0, jsonObject, "");
                    WebUiLauncher.closeAllDialogs();
                    break;
                }
                case TYPE_SEND_LOGOUT_NOTICE: {
                    MMSdk sdk = MMSdk.getInstance(null);
                    // Logs out through the SDK on its own activity, then closes every web dialog.
                    sdk.logout(sdk.getmActivity());
                    WebUiLauncher.closeAllDialogs();
                    break;
                }
                case TYPE_SEND_BIND_NOTICE:
                    bindSuccessPhone(jsonWrapper);
                    break;

                case TYPE_SEND_CHANGE_PWDNOTICE://(用户修改密码成功通知)
                {
                    // Uses the same param.data.data path as login, but reports a password change
                    // and leaves the dialogs open.
                    JSONObject jsonObject = jsonWrapper.getJSONObject("param").getJSONObject("data").getJSONObject("data");
                    AccountManager.getInstance().sendWebResult(Constants.ApiType.API_TYPE_CHANGE_PASSWORD, 0, jsonObject, "");
                    break;
                }
                case TYPE_SET_REAL_NAME_AUTH: {
                    // realName and cardID must both be present. The cached user model is updated
                    // in place and marked authorized before the auth info is forwarded; with no
                    // cached model the call throws, the catch logs it, and nothing is sent.
                    JSONObject authInfo = jsonWrapper.getJSONObject("param");
                    String realName = authInfo.getString("realName");
                    String cardId = authInfo.getString("cardID");
                    UserModel model = ApplicationCache.getInstance().getUserModel();
                    model.setAuth(true);
                    model.setRealName(realName);
                    model.setCardID(cardId);
                    AccountManager.getInstance().sendWebResult(Constants.ApiType.API_TYPE_SAVE_REAL_AUTH, 0, authInfo, "");
                    break;
                }

                case TYPE_ORDER_CREATE_FINISHED: //sdk创建订单成功发起支付请求
                    createOrderFinish(jsonWrapper);
                    break;

                case TYPE_SET_NATIVE_DATA:
                    break;
                case TYPE_SEND_PAY_NOTICE: {
                    JSONObject jsonObject = jsonWrapper.getJSONObject("param");
                    // The result code starts at -1 and becomes 0 only when orderStatus is 2 or
                    // higher. For example, status 1 reports -1 and status 3 reports 0; all dialogs
                    // then close.
                    int code = -1;
                    if (null != jsonObject) {
                        if (jsonObject.getInt("orderStatus") >= 2) {
                            code = 0;
                        }
                    }
                    AccountManager.getInstance().sendWebResult(Constants.ApiType.API_TYPE_QURRY_ORDER_STATE, code, jsonObject, "");
                    WebUiLauncher.closeAllDialogs();
                    break;
                }
                case TYPE_WX_LOGIN:
                    break;
                case TYPE_QQ_LOGIN:
                    break;
                case TYPE_WEIBO_LOGIN:
                    break;
            }
        } catch (Exception e) {
            // Every parse or dispatch failure ends here and is only logged. The page receives no
            // callback, so it must not rely on a reply to a bad message.
            LogUtils.isExceptionInfo(e);
        }
    }
}
