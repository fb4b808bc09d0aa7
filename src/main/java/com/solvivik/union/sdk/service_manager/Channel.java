/*
 * Gives a channel a base with a no-op for every SDK call and for every activity lifecycle hook
 * from LifeCycleInterface, so a subclass overrides only what its channel needs. Until a method is
 * overridden, getChannelID returns null and isSupport answers false for every protocol, while the
 * init, login, pay, account and lifecycle calls do nothing.
 */
package com.solvivik.union.sdk.service_manager;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.solvivik.union.sdk.project_util.base_interface.LifeCycleInterface;
import com.solvivik.union.sdk.project_util.utils.ChannelConfig;
import com.solvivik.union.sdk.service_manager.module_account.model.UserExtraData;
import com.solvivik.union.sdk.service_manager.module_purchase.model.PayInfo;

import java.util.HashMap;

/**
 * 渠道基类，所有方法默认为空实现，子类按需覆盖
 */
public class Channel implements LifeCycleInterface {

    /**
     * Null means no channel id, so callers that read it from the base class must allow for that.
     */
    public String getChannelID() {
        return null;
    }

    public void init(Activity activity, ChannelConfig channelConfig) {

    }

    public void login(Activity activity, HashMap<String, Object> map) {

    }

    public void pay(Activity activity, PayInfo payParam) {

    }

    public void showUserCenter(Activity activity) {

    }

    public void exit(Activity activity) {

    }

    public void switchAccount(Activity activity) {

    }

    public void logout(Activity activity) {

    }

    public void submitExtraData(UserExtraData data) {

    }

    /**
     * Returns false for any protocol number, so callers treat each feature as unsupported unless a
     * subclass says otherwise.
     */
    public boolean isSupport(int protocol) {
        return false;
    }

    /**
     * Each lifecycle hook is empty here, so a channel that needs the activity's events must
     * override the matching method.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onBackPressed(Activity activity) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }
}
