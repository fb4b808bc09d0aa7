/*
 * Connects a game to the SDK through one shared instance that holds the game activity, the channel
 * config, the chosen plugins and the current result listener. The host must call obtainInstance
 * first; attachApplicationContext and loadConfig read meta-data and properties; init then caches
 * settings and starts InitManager. Results arrive through ChannelEventListener into the
 * handle*Result methods, which update ApplicationCache and call notifyCallBack to post a
 * ChannelCallbackRunnable on the main thread. Most public requests overwrite loginCallBack before
 * starting, so only the most recent request's listener is current. Activity lifecycle calls go to
 * the Projection superclass and then to an optional lifecycle listener.
 */
package com.solvivik.union.sdk.channelManager;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.solvivik.union.sdk.channelManager.projection.Projection;
import com.solvivik.union.sdk.channelManager.util.HTMLDownloader;
import com.solvivik.union.sdk.channelManager.util.PermissionManager;
import com.solvivik.union.sdk.project_mm.MMSdk;
import com.solvivik.union.sdk.project_mm.utils.HtmlUtils.UnZipAssetsListener;
import com.solvivik.union.sdk.project_mm.utils.OrderStatisticsTask;
import com.solvivik.union.sdk.project_util.base_interface.CallBackListener;
import com.solvivik.union.sdk.project_util.base_interface.ChannelCallBackListener;
import com.solvivik.union.sdk.project_util.base_interface.IApplicationListener;
import com.solvivik.union.sdk.project_util.base_interface.LifeCycleInterface;
import com.solvivik.union.sdk.project_util.config.Constants;
import com.solvivik.union.sdk.project_util.download.DownloadManager;
import com.solvivik.union.sdk.project_util.download.common.DownloadBean;
import com.solvivik.union.sdk.project_util.utils.AssetUtil;
import com.solvivik.union.sdk.project_util.utils.ChannelConfig;
import com.solvivik.union.sdk.project_util.utils.CommonUtils;
import com.solvivik.union.sdk.project_util.utils.DeviceInfo;
import com.solvivik.union.sdk.project_util.utils.LogUtils;
import com.solvivik.union.sdk.project_util.utils.MetaDataUtils;
import com.solvivik.union.sdk.project_util.utils.PluginManager;
import com.solvivik.union.sdk.project_util.utils.ScreenAdapter;
import com.solvivik.union.sdk.project_util.utils.ScreenshotUtil;
import com.solvivik.union.sdk.project_util.utils.SharePreferenceUtils;
import com.solvivik.union.sdk.project_util.utils.ui_util.ToastUtil;
import com.solvivik.union.sdk.service_manager.ApplicationCache;
import com.solvivik.union.sdk.service_manager.CallBackManager;
import com.solvivik.union.sdk.service_manager.module_account.AccountManager;
import com.solvivik.union.sdk.service_manager.module_account.model.UserExtraData;
import com.solvivik.union.sdk.service_manager.module_account.model.UserModel;
import com.solvivik.union.sdk.service_manager.module_init.InitManager;
import com.solvivik.union.sdk.service_manager.module_init.model.InitModel;
import com.solvivik.union.sdk.service_manager.module_purchase.PurchaseManager;
import com.solvivik.union.sdk.service_manager.module_purchase.model.PayInfo;
import com.solvivik.union.sdk.service_manager.module_purchase.model.PayListResModel;
import com.solvivik.union.sdk.service_manager.plugin_interface.IPay;
import com.solvivik.union.sdk.service_manager.plugin_interface.IStatistics;
import com.solvivik.union.sdk.service_manager.plugin_interface.IUser;
import com.solvivik.union.sdk.service_manager.utils.ServerConfig;
import com.solvivik.union.sdk.service_manager.utils.http.UnionHttp;
import com.solvivik.union.sdk.service_manager.utils.model.ChannelCallBackModel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most overrides call the Projection method first and then do their own work; onCreate does not
 * call super.
 */
public class ChannelManager extends Projection {
    /**
     * Shown as a toast by showPage, pay, realNameRegister, showService and showUserCenter when
     * ApplicationCache.isLogined is false, and the request is then dropped.
     */
    private static final String loginHint = "请先登录";
    private final static String TAG = "ChannelManager";
    private ChannelConfig channelConfig;
    /**
     * handleLoginResult falls back to this listener only when loginCallBack is null.
     */
    CallBackListener<String> secondaryCallBack;
    /**
     * One slot shared by every kind of request; each entry point that starts an operation replaces
     * it, so an earlier caller stops being the current listener.
     */
    CallBackListener<String> loginCallBack;
    /**
     * Every lifecycle override checks this for null before forwarding, so the forwarding is
     * optional.
     */
    LifeCycleInterface lifeCycleListener;
    /**
     * login refuses to start while this is false, init does its work only while it is false, and
     * onDestroy resets it to false.
     */
    boolean initialized;
    private Context context;
    /**
     * Bound to the main looper in the constructor, so runOnUi posts here rather than to the
     * activity.
     */
    private Handler uiHandler;
    private Bundle metaData;
    /**
     * The game's proxy Application, created by reflection in attachApplicationContext; it may be
     * null, and the application callbacks then do nothing.
     */
    private IApplicationListener applicationListener;
    private boolean destroyed;
    /**
     * The pay plugin actually used: equal to sdkPay when the SDK id is the union id, otherwise the
     * channel pay plugin.
     */
    private IPay payPlugin;
    /**
     * Registered with CallBackManager in init, before InitManager starts, so channel results reach
     * the handle*Result methods.
     */
    private ChannelCallBackListener<ChannelCallBackModel<JSONObject>> channelCallBack = new ChannelEventListener(this);
    /**
     * volatile so the double-checked creation in obtainInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile ChannelManager instance;
    private IStatistics statistics;
    Activity activity;
    /**
     * Chosen in initPlugins the same way as payPlugin; login, logout, exit, switchAccount and the
     * service calls do nothing while it is null.
     */
    IUser userPlugin;
    private IPay sdkPay;
    private IUser sdkUser;
    /**
     * Copied into ApplicationCache once, inside init, so setSandBoxEnv2 has effect only when
     * called before init.
     */
    private boolean sandBoxEnv = false;
    /**
     * Requested from PermissionManager during init; the outcome comes back through
     * onRequestPermissionsResult.
     */
    private String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE};

    /**
     * Private, so obtainInstance is the only way to create the instance; the handler is created
     * here, on whichever thread makes the first call.
     */
    private ChannelManager(Context context) {
        this.context = context;
        uiHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Throws a RuntimeException until obtainInstance has created the instance, so anything calling
     * this must run after that setup.
     */
    public static ChannelManager getInstance() {
        if (null == instance) {
            throw new RuntimeException("get(Context) never called");
        }
        return instance;
    }

    /**
     * Double-checked locking: only the context passed by the first caller is kept, and contexts
     * passed later are ignored.
     */
    public static ChannelManager obtainInstance(Context context) {
        if (instance == null) {
            synchronized (ChannelManager.class) {
                if (instance == null) {
                    instance = new ChannelManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 反射，获取游戏提供的代理application对象
     *
     * @param gameApplicationClassName 游戏代理application对象的字符串
     */
    private IApplicationListener createApplicationListener(Application realApplication, String gameApplicationClassName) {
        // A blank or null name gives null. A name starting with "." gets a fixed package prefix,
        // so ".GameApp" becomes prefix + ".GameApp". The class needs a public no-argument
        // constructor; the three reflection failures are caught and printed and give null, while a
        // class that does not implement IApplicationListener throws ClassCastException out of this
        // method.
        IApplicationListener applicationListener = null;
        if (null == gameApplicationClassName || CommonUtils.isBlank(gameApplicationClassName)) {
            applicationListener = null;
        } else {
            try {
                if (gameApplicationClassName.startsWith(".")) {
                    gameApplicationClassName = "com.solvivik.mmcy.union.sdk" + gameApplicationClassName;
                }
                Class<?> aClass = Class.forName(gameApplicationClassName);
                applicationListener = (IApplicationListener) aClass.newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return applicationListener;
    }

    /**
     * Posts the result to the main thread instead of delivering it on the caller's thread. The
     * type codes used in this class are 1 exit, 2 login, 3 pay, 4 logout, 5 switch account, 6 bind
     * phone, 7 birthday and 8 certify.
     */
    final void notifyCallBack(final int type, final boolean isSuccess, final String data, final int status, final String msg) {
        runOnUi(new ChannelCallbackRunnable(this, type, isSuccess, data, status, msg));
    }

    /**
     * PluginManager must be initialised with the activity before any getPlugin call; plugins it
     * cannot supply leave the matching field null, which the callers check.
     */
    void initPlugins(Activity activity) {
        LogUtils.e("======", "开始插件初始化..");
        PluginManager.getInstance().init(activity);
        sdkPay = (IPay) PluginManager.getInstance().getPlugin(Constants.PLUGIN_TYPE_DEFAULT_PAY);
        sdkUser = (IUser) PluginManager.getInstance().getPlugin(Constants.PLUGIN_TYPE_DEFAULT_USER);
        // With the union SDK id the default plugins are used for both pay and user; any other id,
        // including the -1 returned when there is no config, selects the channel plugins.
        if (Constants.UNION_SDK_ID == getSdkId()) {
            payPlugin = sdkPay;
            userPlugin = sdkUser;
        } else {
            payPlugin = (IPay) PluginManager.getInstance().getPlugin(Constants.PLUGIN_TYPE_PAY);
            userPlugin = (IUser) PluginManager.getInstance().getPlugin(Constants.PLUGIN_TYPE_USER);
        }
        statistics = (IStatistics) PluginManager.getInstance().getPlugin(Constants.PLUGIN_TYPE_STATIS);
    }

    /**
     * The source URL field can hold several mirrors separated by "##"; they are tried in order,
     * and the first one whose download reports 200 ends the loop. For "a##b", a download of a that
     * ends with 400 moves on to b, which is flagged as last. An empty field downloads nothing and
     * never calls the listener.
     */
    private void downloadZip(UnZipAssetsListener startSdkInit) {
        LogUtils.e("zip 开始下载...");
        String sourceUrls = ApplicationCache.getInstance().getInitModel().getSouceUrl();
        if (!TextUtils.isEmpty(sourceUrls)) {
            String[] urls = sourceUrls.split("##");
            // A one-element array so ZipDownloadListener can write the outcome back to this loop;
            // 200 means success and 400 means failure.
            final int state[] = new int[1];
            for (int i = 0; i < urls.length; i++) {

                // Reset before each attempt so an earlier mirror's status cannot end the wait for
                // the next one.
                state[0] = 0;

                // Only the final mirror is marked last, so ZipDownloadListener can tell when no
                // mirror remains.
                if (i == urls.length - 1) {
                    downloadHtml(urls[i], state, true, startSdkInit);
                } else {
                    downloadHtml(urls[i], state, false, startSdkInit);
                }
                // The calling thread sleeps in 10 ms steps until the listener reports 200 or 400,
                // so this method blocks for the whole download.
                while (state[0] != 200 && state[0] != 400) {//只有成功或者失败才继续循环
                    try { Thread.sleep(10); } catch (InterruptedException ignored) { }
                }

                if (state[0] == 200) {
                    LogUtils.e("下载成功，跳出循环");
                    break;
                } else {
                    LogUtils.e("下载地址" + i + urls[i]);
                }
            }
        }
    }

    /**
     * Fetches the hot-update archive unless the version stored under Client_VERSION already equals
     * the server's last version. HotUpdateDownloadListener receives both the archive file and the
     * target folder and handles what happens after the download.
     */
    void downloadDex(InitModel initModel) {
        if (null == initModel) {
            return;
        }
        if (SharePreferenceUtils.getString(activity, "Client_VERSION").equals(initModel.getLastVer())) {
            return;
        }
        try {
            DownloadManager downloadManager = new DownloadManager(activity);
            //解压路径
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            // Both the archive and the unzip folder sit in the app-private "newdex" directory, and
            // a new download writes over the same archive name.
            File downloadZipFile = new File(activity.getDir("newdex", Context.MODE_PRIVATE), "dexfile.zip");
            // The folder name joins versionCode and versionName with no separator, for example 12
            // and "1.2" give "121.2", so each installed build unpacks into its own folder.
            File unzipPath = new File(activity.getDir("newdex", Context.MODE_PRIVATE), packageInfo.versionCode + packageInfo.versionName);
            if (!unzipPath.exists())
                unzipPath.mkdirs();

            // The URL comes from the cached InitModel and not from the initModel argument, so both
            // are expected to be the same server response.
            downloadManager.start(new DownloadBean(ApplicationCache.getInstance().getInitModel().getHotUrl(), downloadZipFile), new HotUpdateDownloadListener(this, downloadZipFile, unzipPath, initModel));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * On status 0 the returned fields are merged into the existing cached user model, which must
     * already exist; any other status reports failure with null data.
     */
    void handleBindResult(ChannelCallBackModel<JSONObject> callBackModel) {
        if (callBackModel.getStatus() == 0) {
            JSONObject dataObject = callBackModel.getDataObject();
            if (null != dataObject) {
                ApplicationCache.getInstance().getUserModel().createModelFromJsonObject(dataObject);
            }
            notifyCallBack(6, true, null != dataObject ? dataObject.toString() : "", callBackModel.getStatus(), callBackModel.getMsg());
        } else {
            notifyCallBack(6, false, null, callBackModel.getStatus(), callBackModel.getMsg());
        }
    }

    /**
     * UI线程分发，需要保证handler或者activity不为空
     *
     * @param runnable 需要执行的代码
     */
    void runOnUi(Runnable runnable) {
        // If both the handler and the activity are null the runnable is silently dropped.
        if (null != uiHandler) {
            uiHandler.post(runnable);
        } else if (null != activity) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * 以订单号向服务器发起查询请求
     */
    private void queryOrder(String unionOrderSn, boolean isSuccess) {

        // Sends the union order number to the order-state API; QueryOrderCallback handles the
        // reply.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("orderSn", unionOrderSn);
        new UnionHttp(Constants.ApiType.API_TYPE_QURRY_ORDER_STATE, paramsMap, null, new QueryOrderCallback(this)).startRequest();
    }

    private void downloadHtml(String url, final int[] state, final boolean isLast, final UnZipAssetsListener startSdkInit) {

        // ZipDownloadListener receives the shared state array, so it can end the wait loop in
        // downloadZip.
        HTMLDownloader.downloadHtml(url, new ZipDownloadListener(this, state, startSdkInit, isLast));
    }


    /**
     * Merges the returned fields into the cached user and then sets the birthday again from the
     * "birthday" key when it is non-empty; optString yields an empty string for a missing key, so
     * that case leaves the merged value.
     */
    void handleBirthdayResult(ChannelCallBackModel<JSONObject> callBackModel) {
        if (callBackModel.getStatus() == 0) {
            JSONObject dataObject = callBackModel.getDataObject();
            if (null != dataObject) {
                ApplicationCache.getInstance().getUserModel().createModelFromJsonObject(dataObject);
            }
            if (null!=dataObject&&!TextUtils.isEmpty(dataObject.optString("birthday"))) {
                ApplicationCache.getInstance().getUserModel().setBirthday(dataObject.optString("birthday"));
            }
            notifyCallBack(7, true, null != dataObject ? dataObject.toString() : "", callBackModel.getStatus(), callBackModel.getMsg());
        } else {
            notifyCallBack(7, false, null, callBackModel.getStatus(), callBackModel.getMsg());
        }
    }

    /**
     * Only reports the certification result as type 8; unlike bind and birthday, it does not
     * change the cached user.
     */
    void handleCertifyResult(ChannelCallBackModel<JSONObject> callBackModel) {
        if (callBackModel.getStatus() == 0) {
            JSONObject dataObject = callBackModel.getDataObject();
            notifyCallBack(8, true, null != dataObject ? dataObject.toString() : "", callBackModel.getStatus(), callBackModel.getMsg());
        } else {
            notifyCallBack(8, false, null, callBackModel.getStatus(), callBackModel.getMsg());

        }
    }

    /**
     * The float view is hidden whether logout succeeded or failed.
     */
    final void handleLogoutResult(ChannelCallBackModel<JSONObject> callBackModel) {
        if (callBackModel.getStatus() == 0) {
            JSONObject dataObject = callBackModel.getDataObject();
            notifyCallBack(4, true, null != dataObject ? dataObject.toString() : "", callBackModel.getStatus(), callBackModel.getMsg());
        } else {
            notifyCallBack(4, false, null, callBackModel.getStatus(), callBackModel.getMsg());
        }
        //隐藏悬浮框
        dismissFloatView(ApplicationCache.getInstance().getmActivity());
    }

    /**
     * Reports status 0 as success and anything else as failure; nothing is cached.
     */
    final void handleSwitchResult(ChannelCallBackModel<JSONObject> callBackModel) {

        if (callBackModel.getStatus() == 0) {
            JSONObject dataObject = callBackModel.getDataObject();
            notifyCallBack(5, true, null != dataObject ? dataObject.toString() : "", callBackModel.getStatus(), callBackModel.getMsg());
        } else {
            notifyCallBack(5, false, null, callBackModel.getStatus(), callBackModel.getMsg());
        }
    }

    /**
     * Same success rule as the other handlers, reported as type 1.
     */
    final void handleExitResult(ChannelCallBackModel<JSONObject> callBackModel) {
        if (callBackModel.getStatus() == 0) {
            JSONObject dataObject = callBackModel.getDataObject();
            notifyCallBack(1, true, null != dataObject ? dataObject.toString() : "", callBackModel.getStatus(), callBackModel.getMsg());
        } else {
            notifyCallBack(1, false, null, callBackModel.getStatus(), callBackModel.getMsg());
        }
    }

    /**
     * The success payload is built from the PayInfo that pay cached, not from the channel data; a
     * null extraInfo becomes "". The game is notified before the order statistics task starts, and
     * a JSON error turns the result into a failure.
     */
    final void handlePaySuccessResult(ChannelCallBackModel<JSONObject> callBackModel) {
        if (callBackModel.getStatus() == 0) {
            try {
                JSONObject jsonObject = new JSONObject();
                PayInfo gamePayInfo = ApplicationCache.getInstance().getGamePayInfo();
                jsonObject.put("billNo", gamePayInfo.getBillNo());
                jsonObject.put("unionOrderNo", gamePayInfo.getUnionOrderNo());
                jsonObject.put("extraInfo", null == gamePayInfo.getExtraInfo() ? "" : gamePayInfo.getExtraInfo());
                jsonObject.put("money", gamePayInfo.getMoney());
                notifyCallBack(3, true, jsonObject.toString(), callBackModel.getStatus(), callBackModel.getMsg());
                if (null != statistics) {
                    HashMap<String, String> paramsMap = new HashMap<>();
                    paramsMap.put("orderSn", gamePayInfo.getUnionOrderNo());
                    new OrderStatisticsTask(paramsMap, statistics).execute();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                notifyCallBack(3, false, null, callBackModel.getStatus(), callBackModel.getMsg());
            }

        } else {
            notifyCallBack(3, false, null, callBackModel.getStatus(), callBackModel.getMsg());
        }
    }

    /**
     * Does nothing if neither loginCallBack nor secondaryCallBack is set, and loginCallBack takes
     * precedence. On success a new UserModel replaces the cached one, the game gets userId, sign,
     * headImgUrl, an always-empty nickName, userAccount and phoneNo, and the float view is shown;
     * statistics then record a registration or a login depending on isNewAccount.
     */
    final void handleLoginResult(ChannelCallBackModel<JSONObject> callBackModel) {
        if (null != loginCallBack) {
            if (callBackModel.getStatus() == 0) {
                try {
                    // The global login flag is set before the data is parsed, so the login-only
                    // calls see it from this point on.
                    ApplicationCache.isLogined = true;
                    UserModel userModel = new UserModel();
                    userModel.createModelFromJsonObject(callBackModel.getDataObject());
                    ApplicationCache.getInstance().setUserModel(userModel);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userId", userModel.getUserId());
                    jsonObject.put("sign", userModel.getSign());
                    jsonObject.put("headImgUrl", userModel.getHeadImgUrl());
                    jsonObject.put("nickName", "");
                    jsonObject.put("userAccount", userModel.getUserName());
                    jsonObject.put("phoneNo", userModel.getPhoneNo());
                    notifyCallBack(2, true, jsonObject.toString(), callBackModel.getStatus(), callBackModel.getMsg());
                    //显示悬浮框
                    showFloatView(ApplicationCache.getInstance().getmActivity());
                    if (null != statistics) {
                        if (userModel.isNewAccount()) {
                            statistics.userReg(jsonObject);
                        } else {
                            statistics.userLogin(jsonObject);
                        }
                    }
                    boolean isQuickLogin = userModel.isQuickLogin();
                    //如果为快捷登录，展示快捷登录的用户名密码
                    if (isQuickLogin) {
                        // For quick-login accounts the generated user name and password are passed
                        // to ScreenshotUtil for display.
                        ScreenshotUtil.showQuickLoginScreenshot(activity, isQuickLogin, userModel.getUserName(), userModel.getPassword());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSON failure is reported as login type 2 with status 1 and a fixed
                    // message, not with the channel's status.
                    notifyCallBack(2, false, "", 1, "数据出错");
                }

            } else {
                // Only the invalid-token status clears the cached user, so the next login will not
                // try a token login with the stale token.
                if (callBackModel.getStatus() == Constants.TOKEN_INVALID) {//token失效
                    LogUtils.e("token失效：清除数据" + callBackModel.getMsg());
                    ApplicationCache.getInstance().clearUserInfo();
                }
                LogUtils.e("失败：" + callBackModel.getMsg());
                notifyCallBack(2, false, "", callBackModel.getStatus(), callBackModel.getMsg());
            }
        } else if (null != secondaryCallBack) {
            if (callBackModel.getStatus() == 0) {
                LogUtils.e("login success2: " + callBackModel.getMsg());
                try {
                    ApplicationCache.isLogined = true;
                    UserModel userModel = new UserModel();
                    userModel.createModelFromJsonObject(callBackModel.getDataObject());
                    ApplicationCache.getInstance().setUserModel(userModel);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userId", userModel.getUserId());
                    jsonObject.put("sign", userModel.getSign());
                    jsonObject.put("headImgUrl", userModel.getHeadImgUrl());
                    jsonObject.put("nickName", "");
                    jsonObject.put("userAccount", userModel.getUserName());
                    jsonObject.put("phoneNo", userModel.getPhoneNo());
                    notifyCallBack(2, true, jsonObject.toString(), callBackModel.getStatus(), callBackModel.getMsg());
                    //显示悬浮框
                    showFloatView(ApplicationCache.getInstance().getmActivity());
                    if (null != statistics) {
                        if (userModel.isNewAccount()) {
                            statistics.userReg(jsonObject);
                        } else {
                            statistics.userLogin(jsonObject);
                        }
                    }
                    boolean isQuickLogin = userModel.isQuickLogin();
                    //如果为快捷登录，展示快捷登录的用户名密码
                    if (isQuickLogin) {
                        ScreenshotUtil.showQuickLoginScreenshot(activity, isQuickLogin, userModel.getUserName(), userModel.getPassword());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    notifyCallBack(2, false, "", 1, "数据出错");
                }

            } else {
                if (callBackModel.getStatus() == Constants.TOKEN_INVALID) {//token失效
                    LogUtils.e("token失效：清除数据" + callBackModel.getMsg());
                    ApplicationCache.getInstance().clearUserInfo();
                }
                LogUtils.e("失败：" + callBackModel.getMsg());
                notifyCallBack(2, false, "", callBackModel.getStatus(), callBackModel.getMsg());
            }

        }


    }

    /**
     * Copies storePay into the cached PayInfo's pay flag and then chooses the payment path:
     * paySwitch 0 goes to PurchaseManager, any other value to the MMSdk pay page. A parse error or
     * non-zero status reports a pay failure.
     */
    final void handlePayListResult(ChannelCallBackModel<JSONObject> callBackModel) {
        if (callBackModel.getStatus() == 0) {
            LogUtils.e("获取支付列表成功");
            try {
                PayListResModel payListModel = new PayListResModel();
                payListModel.createModelFromJsonObject(callBackModel.getDataObject());
                int paySwitch = payListModel.getPaySwitch();
                String storePay = payListModel.getStorePay();
                PayInfo gamePayInfo = ApplicationCache.getInstance().getGamePayInfo();
                gamePayInfo.setPayFlag(storePay);
                if (0 == paySwitch) {
                    PurchaseManager.getInstance().pay(gamePayInfo);
                } else {
                    MMSdk.getInstance(activity).pay(activity, gamePayInfo);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                notifyPayFailed();
            }
        } else {
            LogUtils.e("获取支付列表失败:" + callBackModel.getMsg());
            notifyPayFailed();
        }

    }

    /**
     * Every pay failure in this class goes out as type 3 with status 1 and the same message,
     * whatever the underlying cause.
     */
    private void notifyPayFailed() {
        notifyCallBack(3, false, "", 1, "支付失败");
    }

    /**
     * The reply must carry orderSn, payFlag, extraInfo and payParm; a missing key makes getLong or
     * getString throw and turns into a pay failure. The order number is stored as text, so 1234
     * becomes "1234". Payment, and then the startPay statistic, run only when a pay plugin exists.
     */
    final void handleCreateOrderResult(ChannelCallBackModel<JSONObject> callBackModel) {
        if (callBackModel.getStatus() == 0) {
            LogUtils.e("创建订单成功");
            try {
                JSONObject dataObject = callBackModel.getDataObject();
                long orderSn = dataObject.getLong("orderSn");
                String payFlag = dataObject.getString("payFlag");
                String extraInfo = dataObject.getString("extraInfo");
                String payParm = dataObject.getString("payParm");
                ApplicationCache.getInstance().getGamePayInfo().setUnionOrderNo("" + orderSn);
                ApplicationCache.getInstance().getGamePayInfo().setPayFlag(payFlag);
                ApplicationCache.getInstance().getGamePayInfo().setPayParm(payParm);
                ApplicationCache.getInstance().getGamePayInfo().setExtraInfo(extraInfo);
                if (null != payPlugin) {
                    payPlugin.pay(ApplicationCache.getInstance().getGamePayInfo());
                    if (null != statistics) {
                        statistics.startPay(dataObject);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                notifyPayFailed();
            }

        } else {
            LogUtils.e("创建订单失败：" + callBackModel.getMsg());
            notifyPayFailed();
        }
    }

    /**
     * InitCallbackListener receives the server init result.
     */
    private void initSdk() {
        InitManager.getInstance().init(new InitCallbackListener(this));
    }

    /**
     * Reads the server and local resource-pack versions for the log line; both branches start the
     * same download, with a listener carrying the server version and an InitRunnable.
     */
    final void checkZipVersion() {
        String serverZipVersion = ApplicationCache.getInstance().getInitModel().getSouceVer();
        String zipVersion = SharePreferenceUtils.getString(activity, "zipVersion");
        LogUtils.e("本地zip的版本：" + zipVersion + "----接口返回的zip版本：" + serverZipVersion);
        InitRunnable initRunnable = new InitRunnable(this);
        if (zipVersion.equalsIgnoreCase(serverZipVersion) && (!TextUtils.isEmpty(serverZipVersion) || !TextUtils.isEmpty(zipVersion))) {
            downloadZip(new ZipUnzipEndListener(this, serverZipVersion, initRunnable));
        } else {
            LogUtils.e("下载zip资源包...");
            downloadZip(new ZipUnzipEndListener(this, serverZipVersion, initRunnable));
        }
    }

    private void markDestroyed() {
        destroyed = true;
    }

    /**
     * Replaces loginCallBack even when the user is not logged in. The MMSdk instance is obtained
     * with the activity stored by init, while the page opens on the activity passed in.
     */
    public void showPage(Activity activity, String page, CallBackListener<String> callBackListener) {
        this.loginCallBack = callBackListener;
        if (!ApplicationCache.isLogined){
            ToastUtil.show(activity, loginHint);
        }else {
            MMSdk.getInstance(this.activity).showCommonPage(activity,page);
        }

    }

    /**
     * Forwards to the proxy only if attachApplicationContext created one.
     */
    public void onApplicationCreate(Application application) {
        if (null != applicationListener) {
            applicationListener.onProxyCreate();
        }
    }

    /**
     * Must run before onApplicationCreate so the proxy exists in time. The meta-data kept here is
     * later copied into ApplicationCache by init. The proxy sees the base context as soon as it is
     * created.
     */
    public void attachApplicationContext(Application application, Context context) {

        metaData = MetaDataUtils.getMetaBundle(context);
        if (metaData.containsKey("UNION_Game_Application")) {
            String applicationListenerClass = metaData.getString("UNION_Game_Application");
            Log.e("union", "UNION_Game_Application:" + applicationListenerClass);
            applicationListener = createApplicationListener(application, applicationListenerClass);
            if (null != applicationListener) {
                LogUtils.d(TAG + "-add new game Application:" + applicationListenerClass);
                applicationListener.onProxyAttachBaseContext(context);
            }
        }
    }

    /**
     * Forwards configuration changes to the proxy Application when one exists.
     */
    public void onApplicationConfigChanged(Application application, Configuration newConfig) {
        if (null != applicationListener) {
            applicationListener.onProxyConfigurationChanged(newConfig);
        }
    }

    /**
     * Fallback listener for login results, used only while loginCallBack is null.
     */
    public void setSecondaryCallBack(CallBackListener<String> listener) {
        this.secondaryCallBack = listener;
    }

    /**
     * AccountManager replies through the channel listener, and the result reaches the listener set
     * here.
     */
    public void checkBindPhone(String phoneNo, CallBackListener<String> listener) {
        this.loginCallBack = listener;
        AccountManager.getInstance().isBindPhone(phoneNo);
    }

    /**
     * Account and password login; the result comes back through handleLoginResult.
     */
    public void userLogin2(String userName, String password, CallBackListener<String> listener) {
        this.loginCallBack = listener;
        AccountManager.getInstance().userLogin(userName, password);
    }

    public void setSandBoxEnv2(boolean isEnv) {
        this.sandBoxEnv = isEnv;
    }

    /**
     * Must run before getAppId, getSdkId, getEt or initPlugins; until then they return their
     * defaults and initPlugins takes the channel-plugin path. The config is shared through
     * ApplicationCache.
     */
    public ChannelConfig loadConfig() {
        Map<String, String> map = AssetUtil.readProperties(context, "developer_config.properties");
        channelConfig = new ChannelConfig(context, map);
        ApplicationCache.getInstance().setmChannelConfig(channelConfig);
        return channelConfig;
    }

    /**
     * Creates an account through AccountManager; the result comes back as a login result.
     */
    public void quickRegister2(CallBackListener<String> listener) {
        this.loginCallBack = listener;
        AccountManager.getInstance().quickRegister();
    }

    /**
     * The user id comes from the cache, so a user should be logged in first.
     */
    public void bindPhone2(String phoneNo, String smsCode, CallBackListener<String> listener) {
        this.loginCallBack = listener;
        String uid = ApplicationCache.getInstance().getUserId();
        AccountManager.getInstance().bindPhone(uid, phoneNo, smsCode);
    }

    /**
     * Forwards termination to the proxy Application when one exists.
     */
    public void onApplicationTerminate() {
        if (null != applicationListener) {
            applicationListener.onProxyTerminate();
        }
    }

    /**
     * With no cached user both the user name and the token are sent as empty strings. The log line
     * prints "***" in place of a non-empty token.
     */
    public void tokenLogin2(CallBackListener<String> listener) {
        this.loginCallBack = listener;
        String token = (ApplicationCache.getInstance().getUserModel() == null) ? "" : ApplicationCache.getInstance().getUserModel().getToken();
        LogUtils.e("kag========", (TextUtils.isEmpty(token) ? "" : "***") + ":::" + (ApplicationCache.getInstance().getUserModel() == null ? "" : ApplicationCache.getInstance().getUserModel().toString()));
        String userName = (ApplicationCache.getInstance().getUserModel() == null) ? "" : ApplicationCache.getInstance().getUserModel().getUserName();
        AccountManager.getInstance().tokenLogin(userName, token);
    }

    /**
     * Returns 0 when there is no config or the key is absent; init stores this value as a string,
     * so 0 becomes "0".
     */
    public int getAppId() {
        if (null != channelConfig && channelConfig.contains("Union_APPID")) {
            return channelConfig.getInt("Union_APPID");

        }
        return 0;
    }

    /**
     * The float view is hidden on the main thread through runOnUi, because callers such as logout
     * may run on other threads.
     */
    @Override
    public void dismissFloatView(Activity context) {
        super.dismissFloatView(context);
        runOnUi(new HideFloatRunnable(this));
    }

    /**
     * -1 means no config or no key, and initPlugins then treats the channel as one that is not the
     * union SDK.
     */
    public int getSdkId() {
        if (null != channelConfig && channelConfig.contains("Union_SDK_ID")) {
            return channelConfig.getInt("Union_SDK_ID");
        }
        return -1;
    }

    /**
     * Without a user plugin nothing happens and the listener is not stored.
     */
    @Override
    public void exit(Activity context, CallBackListener<String> listener) {
        if (null != userPlugin) {
            this.loginCallBack = listener;
            userPlugin.exit();
            dismissFloatView(context);
        }
    }

    /**
     * Falls back to "1.0.0" when the key is missing or empty.
     */
    public String getSdkVersion() {
        String sdkVersion = channelConfig.getString("Union_SDK_VERSION");
        return TextUtils.isEmpty(sdkVersion) ? "1.0.0" : sdkVersion;
    }

    /**
     * Returns 0 when there is no config or the ET key is absent.
     */
    public int getEt() {
        if (null != channelConfig && channelConfig.contains("ET")) {
            return channelConfig.getInt("ET");
        }
        return 0;
    }

    /**
     * Read from ServerConfig, not from the channel config.
     */
    @Override
    public String getChannelId() {
        return ServerConfig.getInstance().getChannelId();
    }

    /**
     * Returns an empty string when there is no init data or its APK URL is empty.
     */
    public String getApkUrl2() {
        return null != ApplicationCache.getInstance().getInitModel() && !TextUtils.isEmpty(ApplicationCache.getInstance().getInitModel().getApkUrl()) ?
                ApplicationCache.getInstance().getInitModel().getApkUrl() : "";
    }

    /**
     * Returns "0" when there is no cached user or no birthday.
     */
    public String getBirthday2() {
        return null != ApplicationCache.getInstance().getUserModel() && !TextUtils.isEmpty(ApplicationCache.getInstance().getUserModel().getBirthday()) ?
                ApplicationCache.getInstance().getUserModel().getBirthday() : "0";
    }

    /**
     * Runs only while not initialized, so a second call keeps the first activity and listener.
     * loadConfig should run first so getAppId returns the configured value. The channel listener
     * is registered before initSdk so that init results can reach this class.
     */
    @Override
    public void init(Activity context, HashMap<String, Object> object, CallBackListener<String> callBackListener) {
        if (!initialized) {
            this.activity = context;
            this.loginCallBack = callBackListener;
            ApplicationCache.getInstance().setMetaData(metaData);
            ApplicationCache.getInstance().setGameActivity(context);
            ApplicationCache.getInstance().setAppID(getAppId() + "");
            ApplicationCache.getInstance().setWXAppId(MetaDataUtils.getMetaString(context, "mmsdk_wxAppId"));
            // String.valueOf turns a missing meta value into the text "null".
            ApplicationCache.getInstance().setQQAppid(String.valueOf(MetaDataUtils.getMetaValue(context, "mmsdk_qqAppId")));
            ApplicationCache.getInstance().setZipVersion(SharePreferenceUtils.readZipVersion(context, "zipVersion"));
            ApplicationCache.getInstance().setPortrait(CommonUtils.isPortrait(context));
            ApplicationCache.getInstance().setSandBoxEnv(sandBoxEnv);
            PermissionManager.getInstance().requestPermissions(context, permissions);//运行时权限
            DeviceInfo.getInstance().init(context.getApplication(), getChannelId());
            ScreenAdapter.initScale();
            CallBackManager.getInstance().setChannelCallBackListerner(channelCallBack);
            this.initSdk();
            LogUtils.e("当前线程1：" + Thread.currentThread());
        }

    }

    /**
     * Reports every feature type as unsupported.
     */
    @Override
    public boolean isSupport(int type) {
        return false;
    }

    /**
     * Before init finishes, the passed listener is called directly with type 2 and status -1 and
     * is not stored. A token login is tried only for the union SDK id with a cached token and the
     * server's fast-login flag equal to 1; otherwise the user plugin shows its login.
     */
    @Override
    public void login(Activity context, CallBackListener<String> loginCallBack) {
        if (!initialized) {
            loginCallBack.onCallBack(2, false, "", -1, "初始化未完成");
        } else {
            this.loginCallBack = loginCallBack;
            if(Constants.UNION_SDK_ID == getSdkId()
                    && null != ApplicationCache.getInstance().getUserModel() && !TextUtils.isEmpty(ApplicationCache.getInstance().getUserModel().getToken())
                    && null != ApplicationCache.getInstance().getInitModel()&& ApplicationCache.getInstance().getInitModel().getIsFastLogin() == 1){//是否快捷登录
                tokenLogin2(loginCallBack);
            }else {
                if (null != userPlugin) {
                    userPlugin.login();
                }
            }
        }
    }

    /**
     * The float view is hidden as soon as logout starts, and again by handleLogoutResult when the
     * result arrives.
     */
    @Override
    public void logout(Activity context, CallBackListener<String> listener) {
        if (null != userPlugin) {
            this.loginCallBack = listener;
            userPlugin.logout();
            dismissFloatView(context);
        }
    }

    /**
     * Passes the activity result to the superclass first, then to the lifecycle listener.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);

        if (null != lifeCycleListener) {
            lifeCycleListener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed(Activity activity) {
        super.onBackPressed(activity);
        if (null != lifeCycleListener) {
            lifeCycleListener.onBackPressed(activity);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null != lifeCycleListener) {
            lifeCycleListener.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        if (null != lifeCycleListener) {
            lifeCycleListener.onCreate(activity, savedInstanceState);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        // Drops all four plugin references, clears initialized and the cached data, and marks this
        // instance destroyed; the object stays the singleton, so init must run again before login
        // works.
        super.onDestroy(activity);

        if (null != lifeCycleListener) {
            lifeCycleListener.onDestroy(activity);
        }
        sdkUser = null;
        sdkPay = null;
        payPlugin = null;
        userPlugin = null;
        initialized = false;
        ApplicationCache.getInstance().clear();
        markDestroyed();
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        if (null != lifeCycleListener) {
            lifeCycleListener.onPause(activity);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionManager handles the result before the lifecycle listener sees it.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstance().handlePermissionResult(requestCode, permissions, grantResults);

        if (null != lifeCycleListener) {
            lifeCycleListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        if (null != lifeCycleListener) {
            lifeCycleListener.onRestart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        if (null != lifeCycleListener) {
            lifeCycleListener.onResume(activity);
        }
        // Each resume reports an app-open event to statistics with no data.
        if (null != statistics) {
            statistics.openApp(null);
        }
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        if (null != lifeCycleListener) {
            lifeCycleListener.onStart(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        if (null != lifeCycleListener) {
            lifeCycleListener.onStop(activity);
        }
    }

    /**
     * Nothing happens without a login or a pay plugin. The PayInfo is cached before paying because
     * the order and success handlers read it from ApplicationCache. The union SDK id pays through
     * the plugin directly; other channels go through PurchaseManager by amount only.
     */
    @Override
    public void pay(Activity context, PayInfo payInfo, CallBackListener<String> listener) {
        if (!ApplicationCache.isLogined){
            ToastUtil.show(context, loginHint);
        }else {
            if (null != payPlugin) {
                this.loginCallBack = listener;
                ApplicationCache.getInstance().setGamePayInfo(payInfo);
                if (Constants.UNION_SDK_ID == getSdkId()) {
                    payPlugin.pay(payInfo);
                } else {
                    PurchaseManager.getInstance().payByMoney(payInfo.getMoney());
                }
            }
        }

    }

    @Override
    public void realNameRegister(Activity context) {
        // The superclass is called before the login check, so it runs even when the request is
        // refused.
        super.realNameRegister(context);
        if (!ApplicationCache.isLogined){
            ToastUtil.show(context, loginHint);
        }else {
            MMSdk.getInstance(context).showCommonPage(context,"realName");
        }

    }

    @Override
    public void showFloatView(Activity context) {
        super.showFloatView(context);
        // The float view is shown on the main thread through runOnUi.
        runOnUi(new ShowFloatRunnable(this));
    }

    @Override
    public void showService(Activity context) {
        // The superclass is called before the login check; the user plugin opens the service page.
        super.showService(context);
        if (!ApplicationCache.isLogined){
            ToastUtil.show(context, loginHint);
        }else {
            if (null != userPlugin) {
                userPlugin.showService();
            }
        }

    }

    @Override
    public void showUserCenter(Activity context) {
        // Refused with the toast while not logged in; the user plugin opens the account center.
        if (!ApplicationCache.isLogined){
            ToastUtil.show(context, loginHint);
        }else {
            if (null != userPlugin) {
                userPlugin.showAccountCenter();
            }
        }

    }

    @Override
    public void submitExtraData(UserExtraData userExtraData, CallBackListener<String> callBackListener) {
        // Role data goes to the user plugin and, when statistics exist, also as JSON parsed from
        // toJsonString; a parse failure only skips the statistic.
        if (null != userPlugin) {
            this.loginCallBack = callBackListener;
            userPlugin.submitExtraData(userExtraData);
            if (null != statistics) {
                try {
                    JSONObject jsonObject = new JSONObject(userExtraData.toJsonString());
                    statistics.reportRole(userExtraData.getDataType(),jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void switchAccount(Activity activity, CallBackListener<String> loginCallBack) {
        // The result arrives through handleSwitchResult as type 5.
        if (null != userPlugin) {
            this.loginCallBack = loginCallBack;
            userPlugin.switchLogin();
        }
    }


}
