/*
 * Payment plugin contract: one pay call that takes the game's PayInfo.
 */
package com.solvivik.union.sdk.service_manager.plugin_interface;

import com.solvivik.union.sdk.service_manager.module_purchase.model.PayInfo;

/**
 * 支付插件接口
 */
public interface IPay extends IPlugin {

	void pay(PayInfo payInfo);
}
