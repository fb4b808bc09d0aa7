package com.org.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalrilin.dzz.Installation;
import com.zalrilin.dzz.NativeInterface;
import com.zalrilin.push.SFPushNotificationJava;

import eldetia.game.Market.SDKInterface;
import update.UpdateMgr;

/**
 * Host activity. onCreate publishes this instance to the static holders before it sets the content
 * view and starts the market.
 */
public class MyActivity extends Activity {

    /**
     * The running activity, set in onCreate.
     */
    public static MyActivity instance = null;

    /**
     * The market object the engine would create; kept for the life of the activity.
     */
    protected SDKInterface mMarket = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        NativeInterface.s_instance = this;
        NativeInterface.s_deviceId = Installation.reportDeviceId(this);
        SFPushNotificationJava.setActivity(this);
        UpdateMgr.init();
        // The content view exists before LP_Init receives the activity.
        initContentView();
        mMarket = new SDKInterface();
        mMarket.LP_Init(this);
    }

    /**
     * The engine draws into this view; the engine isn't part of this build, so it is empty.
     */
    protected void initContentView() {
        setContentView(new View(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从安装权限设置页返回，重新安装
        if (requestCode == NativeInterface.INSTALL_PERMISS_CODE) {
            NativeInterface.installApk(NativeInterface.INSTALL_URL);
        }
    }
}
