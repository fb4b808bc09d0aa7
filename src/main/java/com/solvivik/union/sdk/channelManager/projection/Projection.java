/*
 * Abstract channel base that each channel subclass extends. Subclasses must supply the channel id,
 * the feature check and the init, login, logout, pay, switch-account and exit operations, which
 * report back through a CallBackListener<String>. The optional UI and data hooks and every
 * LifeCycleInterface callback default to empty bodies, so a subclass overrides only what its
 * channel needs. getOrientation is a shared helper that reads the current screen orientation from
 * an activity.
 */
package com.solvivik.union.sdk.channelManager.projection;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.solvivik.union.sdk.project_util.base_interface.CallBackListener;
import com.solvivik.union.sdk.project_util.base_interface.LifeCycleInterface;
import com.solvivik.union.sdk.service_manager.module_account.model.UserExtraData;
import com.solvivik.union.sdk.service_manager.module_purchase.model.PayInfo;

import java.util.HashMap;

/**
 * 渠道接口的抽象基类，生命周期方法默认为空实现
 */
public abstract class Projection implements LifeCycleInterface {

    /**
     * 渠道id
     * @return
     */
    public abstract String getChannelId();

    /**
     * 是否支持某个功能
     * @param type
     * @return
     */
    public abstract boolean isSupport(int type);
    /**
     * 初始化接口
     * 需要子项目进行更改
     */
    public abstract void init(Activity activity,HashMap<String, Object> parm, CallBackListener<String> mCallBackListener);

    /**
     * 登录接口
     * 需要子项目进行更改
     * @param activity
     */
    public abstract void login(Activity activity, CallBackListener<String> loginCallBackLinstener);

    /**
     * 登出接口
     * 需要子项目进行更改
     * @param activity
     */
    public abstract void logout(Activity activity, CallBackListener<String> logoutCallback);

    /**
     * 支付接口
     * 需要子项目进行更改
     * @param activity
     * @param payParam
     * @param mPayListener
     */
    public abstract void  pay(Activity activity, PayInfo payParam, CallBackListener<String> mPayListener);

    /**
     * 切换账号接口
     * 需要子项目进行更改
     * @param activity
     */
    public abstract void switchAccount(Activity activity, CallBackListener<String> switchAccountCallBackLinstener);

    /**
     * 退出接口
     * 需要子项目进行更改
     * @param activity
     */
    public abstract void exit(Activity activity, CallBackListener<String> exitCallBackLinstener);

    /**
     * @param activity
     */
    public void showService(Activity activity){

    }

    /**
     * 显示用户中心
     * @param activity
     */
    public void showUserCenter(Activity activity){

    }

    /**
     * 显示悬浮球
     * @param activity
     */
    public void showFloatView(Activity activity){

    }

    /**
     * 提交额外数据
     */
    public void submitExtraData(UserExtraData data, CallBackListener<String> listener){

    }

    /**
     * 实名认证
     */
    public void realNameRegister(Activity activity) {

    }

    /**
     * 隐藏/移除悬浮球
     */
    public void dismissFloatView(Activity activity) {

    }


    /**
     * The lifecycle forwards from here to onDestroy all do nothing. A subclass may call super on
     * any of them without side effects.
     */
    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onBackPressed(Activity activity) {

    }

    /**
     * savedInstanceState is handed through untouched. It is null on a first launch, as usual for
     * Android.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    /**
     * This is the only lifecycle hook without an Activity argument. An override that needs one
     * must keep its own reference.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }



    @Override
    public String toString() {
        // The text is the same constant for every instance. No field value is included.
        return "Projection{" +
                "channelBean=" +
                '}';
    }

    /**
     * 判断界面横竖屏
     * @param activity
     * @return
     */
    public boolean getOrientation(Activity activity) {
        // Returns true only for ORIENTATION_LANDSCAPE. Portrait and undefined orientations both
        // give false.
        int orientation = activity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) return true;
        return false;
    }
}
