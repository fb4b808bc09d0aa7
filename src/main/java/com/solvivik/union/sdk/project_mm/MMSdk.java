/*
 * Channel implementation that also serves as the IUser and IPay plugin. It is one process-wide
 * instance that keeps an activity for the no-argument calls. Each channel operation runs Channel's
 * version first. It then either opens a web page through WebUiLauncher or reports an immediate
 * result through CallBackManager events 1001 and 1003. The IUser/IPay methods at the end forward
 * to the activity-taking versions with the stored mActivity. Lifecycle overrides log their name.
 * onActivityResult also hands results to PayWebManager, and onDestroy clears HtmlUtils and
 * destroys the floating view.
 */
package com.solvivik.union.sdk.project_mm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solvivik.union.sdk.project_mm.init.MMInitializer;
import com.solvivik.union.sdk.project_mm.utils.HtmlUtils;
import com.solvivik.union.sdk.project_mm.web_ui.WebUiLauncher;
import com.solvivik.union.sdk.project_mm.web_ui.floatview.FloatingViewManager;
import com.solvivik.union.sdk.project_mm.web_ui.web_logic.PayWebManager;
import com.solvivik.union.sdk.project_util.utils.ChannelConfig;
import com.solvivik.union.sdk.project_util.utils.LogUtils;
import com.solvivik.union.sdk.service_manager.CallBackManager;
import com.solvivik.union.sdk.service_manager.Channel;
import com.solvivik.union.sdk.service_manager.module_account.AccountManager;
import com.solvivik.union.sdk.service_manager.module_account.model.UserExtraData;
import com.solvivik.union.sdk.service_manager.module_purchase.model.PayInfo;
import com.solvivik.union.sdk.service_manager.plugin_interface.IPay;
import com.solvivik.union.sdk.service_manager.plugin_interface.IUser;

import java.util.HashMap;

/**
 * 该类用于实现 每个sdk对应的各个功能的实现
 */
public class MMSdk extends Channel implements IUser, IPay {
	/**
	 * The activity from the first getInstance call, replaced by the activity that each init is given.
	 */
	private Activity mActivity;
	private boolean isInit;


	private static volatile MMSdk mInstance;

	private MMSdk(Activity activity) {
		mActivity = activity;
	}


	/**
	 * Double-checked singleton; the activity argument counts only on the first call (init stores a
	 * recreated activity).
	 */
	public static MMSdk getInstance(Activity activity) {

		if(mInstance == null){
			synchronized (MMSdk.class){
				if(mInstance == null){
					mInstance = new MMSdk(activity);
				}
			}
		}
		return mInstance;
	}


	@Override
	public void onCreate(Activity activity, Bundle savedInstanceState) {
		super.onCreate(activity, savedInstanceState);
		LogUtils.e("======M", "onCreate");
	}

	/**
	 * 渠道id
	 *
	 * @return
	 */
	@Override
	public String getChannelID() {

		return super.getChannelID();
	}


	@Override
	public void init(Activity activity, ChannelConfig channelConfig) {
		super.init(activity, channelConfig);
		// A recreated activity replaces the stored one, and initialization uses it.
		mActivity = activity;
		MMInitializer.getInstance().init(mActivity);
		LogUtils.e("当前线程4："+Thread.currentThread());

	}




	@Override
	public void login(Activity activity, HashMap<String, Object> map) {
		super.login(activity, map);
		// The activity and map reach only Channel's login. The web login page is opened without
		// them.
		WebUiLauncher.openLogin();
	}


	@Override
	public void pay(Activity activity, PayInfo payParam) {
		super.pay(activity, payParam);
		// payParam goes only to Channel's pay. openPayWeb receives no arguments.
		WebUiLauncher.openPayWeb();
	}

	/**
	 * 用户中心
	 */

	@Override
	public void showUserCenter(Activity activity) {
		super.showUserCenter(activity);
		WebUiLauncher.openUserCenter();
	}

	/**
	 * 通用页面
	 */
	public void showCommonPage(Activity activity, String pageParam) {
		// Unlike the other page openers, this does not call super. The activity is unused, and
		// pageParam is passed straight to the launcher.
		WebUiLauncher.openPage(pageParam);
	}

	@Override
	public void exit(Activity activity) {
		super.exit(activity);
		// Event 1001 with code 0 reports exit success immediately, without asking for
		// confirmation.
		CallBackManager.getInstance().eventCallBack(1001, 0, null, "退出成功");
	}


	@Override
	public void switchAccount(Activity activity) {
		super.switchAccount(activity);
		// Switching account is a logout here: both super.switchAccount and super.logout run, and
		// then event 1003 reports success.
		logout(activity);
	}

	/**
	 * 登出功能
	 */
	@Override
	public void logout(Activity activity) {
		super.logout(activity);
		// Event 1003 with code 0 reports logout success right away.
		CallBackManager.getInstance().eventCallBack(1003, 0, null, "登出成功");
	}

	@Override
	public void submitExtraData(UserExtraData data) {
		super.submitExtraData(data);
		// The same data goes to Channel's handler and then to AccountManager.
		AccountManager.getInstance().submitExtraData(data);
	}

	/**
	 * 判断是否支持某个功能的具体实现
	 *
	 * @param protocol
	 * @return
	 */
	@Override
	public boolean isSupport(int protocol) {
		return super.isSupport(protocol);
	}





	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		super.onActivityResult(activity, requestCode, resultCode, data);
		LogUtils.e("======M", "onActivityResult");
		// Every result is passed on with no request-code filter here, so PayWebManager must pick
		// out its own codes.
		PayWebManager.onActivityResult(requestCode,resultCode,data);
	}

	@Override
	public void onStart(Activity activity) {
		super.onStart(activity);
		LogUtils.e("======M", "onStart");
	}

	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);
		LogUtils.e("======M", "onResume");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		LogUtils.e("======M", "onRequestPermissionsResult");
	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {
		super.onNewIntent(activity, intent);
		LogUtils.e("======M", "onNewIntent");
	}

	@Override
	public void onRestart(Activity activity) {
		super.onRestart(activity);
		LogUtils.e("======M", "onRestart");
	}

	@Override
	public void onStop(Activity activity) {
		super.onStop(activity);
		LogUtils.e("======M", "onStop");
	}


	@Override
	public void onPause(Activity activity) {
		super.onPause(activity);
		LogUtils.e("======M", "onPause");
	}

	@Override
	public void onDestroy(Activity activity) {
		super.onDestroy(activity);
		LogUtils.e("======M", "onDestroy");
		// Cleanup runs after Channel's onDestroy: HtmlUtils is cleared and the floating view is
		// torn down.
		HtmlUtils.getI().clear();

		FloatingViewManager.getInstance().destroy();
	}

	public Activity getmActivity() {
		return mActivity;
	}

	/**
	 * Uses the FloatingViewManager singleton, so no activity is needed.
	 */
	public void showFloatView(){

		FloatingViewManager.getInstance().show();
	}

	public void hideFloatingView() {
		FloatingViewManager.getInstance().hide();
	}

	// IUser / IPay：转给本类对应的方法

	@Override
	public void login() {
		// Passes a null map, so Channel's login receives null.
		login(mActivity, null);
	}

	@Override
	public void logout() {
		logout(mActivity);
	}

	@Override
	public void exit() {
		exit(mActivity);
	}

	@Override
	public void switchLogin() {
		switchAccount(mActivity);
	}

	@Override
	public void showAccountCenter() {
		showUserCenter(mActivity);
	}

	/**
	 * Opens the user center, the same page as showAccountCenter.
	 */
	@Override
	public void showService() {
		showUserCenter(mActivity);
	}

	@Override
	public void showFloat() {
		showFloatView();
	}

	@Override
	public void hideFloat() {
		hideFloatingView();
	}

	@Override
	public void pay(PayInfo payInfo) {
		// mActivity is whichever activity init last stored, or the one from the first getInstance
		// call.
		pay(mActivity, payInfo);
	}
}
