package com.solvivik.union.sdk.service_manager.plugin_interface;

import android.content.Context;

import org.json.JSONObject;

/**
 * 数据统计接口
 *
 */
public interface IStatistics extends IPlugin{

	/**
	 * 打开APP时接口
	 * @param profile
	 */
	void openApp(JSONObject profile);

	/**
	 * 登录方法的数据统计
	 * @param profile
     */
	void userLogin(JSONObject profile);

	/**
	 * 创建角色或角色进入的时候方法的数据统计
	 * @param roleAction
	 * @param profile
     */
	void reportRole(int roleAction, JSONObject profile);

	/**
	 * 注册方法的数据统计
	 * @param profile
     */
	void userReg(JSONObject profile);

	/**
	 * 支付前
	 * @param profile
     */
	void startPay(JSONObject profile);

	/**
	 * 支付后
	 * @param isSucess
	 * @param profile
     */
	void endPay(boolean isSucess, JSONObject profile);

	/**
	 * Called with a Context separately from the reporting methods above.
	 */
	public void init(Context context);

}
