/*
 * User plugin contract covering login, logout, exit, account switching, the account center, the
 * service page, role data submission and showing or hiding a float.
 */
package com.solvivik.union.sdk.service_manager.plugin_interface;

import com.solvivik.union.sdk.service_manager.module_account.model.UserExtraData;

/**
 * 用户插件接口
 */
public interface IUser extends IPlugin {

	void login();

	void logout();

	void exit();

	void switchLogin();

	void showAccountCenter();

	void showService();

	void submitExtraData(UserExtraData data);

	void showFloat();

	void hideFloat();
}
