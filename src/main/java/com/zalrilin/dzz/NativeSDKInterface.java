/*
 * Hands channel results to the game script by building a Mango.NativeCall expression and running
 * it through ConchJNI.RunJS.
 */
package com.zalrilin.dzz;

import eldetia.game.browser.ConchJNI;

/**
 * 渠道结果回传给游戏脚本
 */
public class NativeSDKInterface
{
	/**
	 * 渠道初始化完成
	 */
	public static void sg_initMarket(int ret)
	{
		ConchJNI.RunJS("Mango.NativeCall.sg_initMarket(" + ret + ")");
	}

	/**
	 * 登录结果，json 原样作为脚本参数
	 */
	public static void sg_login(String json)
	{
		// The JSON text goes in unquoted, so it must already be a valid script value: {"code":0}
		// yields Mango.NativeCall.sg_login({"code":0}).
		ConchJNI.RunJS("Mango.NativeCall.sg_login(" + json + ")");
	}

	/**
	 * 支付结果
	 */
	public static void sg_cz(String json)
	{
		ConchJNI.RunJS("Mango.NativeCall.sg_cz(" + json + ")");
	}

	/**
	 * LP_sendMessageToPlatform 的回复
	 */
	public static void sg_sendMessageToPlatform(String json)
	{
		ConchJNI.RunJS("Mango.NativeCall.sg_sendMessageToPlatform(" + json + ")");
	}
}
