/*
 * Exposes the SDK's public entry points as a single shared instance that forwards every call to
 * the ChannelManager singleton. Calls that start a channel action (init, login, pay, logout, exit,
 * page display and similar) first pass through checkCallApiEnable. Getters, event-data upload, the
 * global callback setter and the Android lifecycle and result hooks forward with no check. Results
 * come back through the CallBackListener passed to each call, or through the global callback set
 * with setGlobalCallBackLister.
 */
package com.solvivik.union.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.solvivik.union.sdk.channelManager.ChannelManager;
import com.solvivik.union.sdk.project_util.base_interface.CallBackListener;
import com.solvivik.union.sdk.service_manager.module_account.model.UserExtraData;
import com.solvivik.union.sdk.service_manager.module_purchase.model.PayInfo;

import java.util.HashMap;

public class SDKAPI {
    //超时时间(单位:毫秒)
    private long mTimeOut = 2000;
    //上一次操作的时间
    private long mLastTime;

    /**
     * Volatile so that a thread reading mInstance outside the lock sees a fully built object,
     * which the double-checked locking in getmInstence relies on.
     */
    private static volatile SDKAPI mInstance;

    private SDKAPI() {

    }

    /**
     * Lazily creates the single instance: the first null test skips locking once it exists, and
     * the second test inside the lock stops two threads that both saw null from each building one.
     */
    public static SDKAPI getmInstence() {
        if (mInstance == null) {
            synchronized (SDKAPI.class) {
                if (mInstance == null) {
                    mInstance = new SDKAPI();
                }
            }
        }
        return mInstance;
    }


    /**
     * 初始化函数，需要接入方在应用创建时调用
     *
     * @param activity
     * @param params   参数
     * @param listener 监听器
     */
    public void init(Activity activity, HashMap<String, Object> params, CallBackListener<String> listener) {
        // Every gated method uses this same check, so changing checkCallApiEnable changes whether
        // all of them reach ChannelManager at once.
        if (checkCallApiEnable()) {
            ChannelManager.getInstance().init(activity, params, listener);
        }
    }


    /**
     * 获取当前SDK渠道对象id
     *
     * @return
     */
    public int getSDKID() {
        // Plain getters like this one read through to ChannelManager on every call and cache
        // nothing here, so they return whatever ChannelManager currently holds.
        return ChannelManager.getInstance().getSdkId();
    }

    /**
     * 获取当前渠道的充值渠道对象id
     *
     * @return
     */
    public int getAppID() {
        return ChannelManager.getInstance().getAppId();
    }

    /**
     * 获取当前游戏下用户的生日
     *
     * @return
     */
    public String getBirthday() {
        return ChannelManager.getInstance().getBirthday2();
    }

    /**
     * 渠道名称id
     *
     * @return
     */
    public String getChannelId() {
        return ChannelManager.getInstance().getChannelId();
    }

    /**
     * sdk集团 版本号
     *
     * @return
     */
    public String getSdkVersion() {
        return ChannelManager.getInstance().getSdkVersion();
    }

    /**
     * apk路径
     *
     * @return
     */
    public String getApkUrl() {
        return ChannelManager.getInstance().getApkUrl2();
    }

    /**
     * 登陆接口
     *
     * @param activity
     * @param callBackListener 登陆接口返回回调
     */
    public void login(Activity activity, final CallBackListener<String> callBackListener) {
        if (checkCallApiEnable()) {
            ChannelManager.getInstance().login(activity, callBackListener);
        }
    }

    /**
     * 绑定手机号接口
     *
     * @param phone
     */
    public void isBindPhone(String phone,
                            final CallBackListener<String> callBack) {
        if (checkCallApiEnable()) {
            ChannelManager.getInstance().checkBindPhone(phone, callBack);
        }
    }

    /**
     * 支付接口
     *
     * @param activity
     * @param callback
     */
    public void onPay(Activity activity, PayInfo payInfo, CallBackListener<String> callback) {
        if (checkCallApiEnable()) {
            ChannelManager.getInstance().pay(activity, payInfo, callback);
        }
    }

    /**
     * 显示客服中心
     *
     * @param activity
     */
    public void showService(Activity activity) {
        if (checkCallApiEnable()) {
            ChannelManager.getInstance().showService(activity);
        }
    }

    /**
     * 上传数据接口
     *
     * @param data
     */
    public void submitExtraData(UserExtraData data, final CallBackListener<String> callBackListener) {
        // Unlike the gated calls, this forwards even if checkCallApiEnable would return false.
        ChannelManager.getInstance().submitExtraData(data, callBackListener);
    }

    /**
     * 退出游戏接口
     *
     * @param activity
     * @param callback
     */
    public void exit(Activity activity, final CallBackListener<String> callback) {
        if (checkCallApiEnable()) {
            ChannelManager.getInstance().exit(activity, callback);
        }
    }


    /**
     * 设置全局回调
     *
     * @param callback
     */
    public void setGlobalCallBackLister(CallBackListener<String> callback) {
        // Per ChannelCallbackRunnable, this listener receives channel results only while no login
        // callback is pending; a pending login callback takes the next result instead.
        ChannelManager.getInstance().setSecondaryCallBack(callback);
    }


    public void showUserCenter(Activity activity) {
        if (checkCallApiEnable()) {
            ChannelManager.getInstance().showUserCenter(activity);
        }
    }

    public void showCommonPage(Activity activity, String pageName, CallBackListener<String> callBackListener) {
        if (checkCallApiEnable()) {
            ChannelManager.getInstance().showPage(activity, pageName, callBackListener);
        }
    }

    public void showBindPage(Activity activity) {
        // Reuses the generic page route with the page name "bind" and a null listener, so the
        // caller gets no result callback from this call.
        showCommonPage(activity, "bind", null);
    }

    public void realNameRegister(Activity activity) {
        if (checkCallApiEnable()) {
            ChannelManager.getInstance().realNameRegister(activity);
        }
    }

    public void quickLogin(CallBackListener<String> callBackListener) {
        if (checkCallApiEnable()) {
            // Takes no Activity and forwards to quickRegister2; the callback is the only way the
            // result comes back.
            ChannelManager.getInstance().quickRegister2(callBackListener);
        }
    }


    /**
     * The configuration, permission and activity-result hooks are not gated, so the host
     * activity's events always reach ChannelManager.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        ChannelManager.getInstance().onConfigurationChanged(newConfig);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ChannelManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onActivityResult(Activity mainActivity, int requestCode, int resultCode, Intent data) {
        ChannelManager.getInstance().onActivityResult(mainActivity, requestCode, resultCode, data);
    }

    public void logout(Activity activity, CallBackListener<String> callback) {
        if (checkCallApiEnable()) {
            ChannelManager.getInstance().logout(activity, callback);
        }
    }

    /**
     * 生命周期方法
     *
     * @param activity
     */
    public void onStart(Activity activity) {
        // These lifecycle forwarders expect the host activity to call each one from its matching
        // Android lifecycle method; none of them checks checkCallApiEnable.
        ChannelManager.getInstance().onStart(activity);
    }

    public void onRestart(Activity activity) {
        ChannelManager.getInstance().onRestart(activity);
    }

    public void onStop(Activity activity) {
        ChannelManager.getInstance().onStop(activity);
    }

    public void onResume(Activity activity) {
        ChannelManager.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        ChannelManager.getInstance().onPause(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        ChannelManager.getInstance().onNewIntent(activity, intent);
    }

    public void onDestroy(Activity activity) {
        ChannelManager.getInstance().onDestroy(activity);
    }


    /**
     * 是否允许调用渠道的api
     *
     * @return 始终为true
     */
    private boolean checkCallApiEnable() {
        // Always true, so every gated method above currently forwards unconditionally.
        return true;
    }


}
