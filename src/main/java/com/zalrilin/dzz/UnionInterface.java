/*
 * Lists the calls the game engine makes into the market layer: setup, login and account actions,
 * purchases, platform pages, key-value storage, lifecycle forwarding and free-form messages. Most
 * of them take a single String parameter from the script.
 */
package com.zalrilin.dzz;

import android.content.Context;
import android.content.Intent;

/**
 * 渠道(market)接口，由 eldetia.game.Market.SDKInterface 实现
 */
public interface UnionInterface
{
	void LP_Init(Context context);
	void LP_SdkInit();
	void LP_EnterPlatform(String param);
	void LP_LeavePlatform(String param);
	void LP_enterAccountMgr(String param);
	void LP_enterFeedback(String param);
	void LP_enterBBS(String param);
	/**
	 * The lifecycle methods mix argument types: onPause takes a String, and OnDestroy takes
	 * nothing.
	 */
	void LP_onStop(Context context);
	void LP_onRestart(Context context);
	void LP_onCreate(Context context);
	void LP_onResume(Context context);
	void LP_onPause(String param);
	void LP_OnDestroy();
	/**
	 * Returns a boxed Boolean, so an implementation may return null.
	 */
	Boolean LP_onExit(String param);
	int LP_canSendToDesktop(String param);
	void LP_sendToDesktop(String param);
	void LP_RefreshToken(String param);
	void LP_buyProps(String param);
	void LP_getUserInfo(String param);
	void LP_authorize(String param);
	void LP_enterShareAndFeed(String param);
	void LP_openTopicCircle(String param);
	void LP_getGameFriends(String param);
	void LP_enterInvite(String param);
	void LP_getAvailableLoginType(String param);
	void LP_setCZInfo(String param);
	void LP_setMarketValue(String key, String value);
	String LP_getMarketValue(String param);
	void LP_Login(String param);
	void LP_Logout(String param);
	void LP_SwitchUser(String param);
	void LP_onGameEvent(String param);
	/**
	 * Its reply reaches the script through NativeSDKInterface.sg_sendMessageToPlatform.
	 */
	void LP_sendMessageToPlatform(String msg);
	void LP_CZ(String msg_param);
	void onNewIntent(Intent intent);
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
