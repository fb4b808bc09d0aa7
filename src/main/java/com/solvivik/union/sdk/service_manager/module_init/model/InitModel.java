/*
 * Parses the init response into client settings: floating-ball and dock flags, the menu list, the
 * resource package address, checksum and version, a hot-file address, the latest SDK version, an
 * APK address and the log-upload switch and timeout. Parsing also writes any non-empty souceVer
 * into the "MMSDK" shared preferences of the activity cached in ApplicationCache. The getters then
 * only read back these fields.
 */
package com.solvivik.union.sdk.service_manager.module_init.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.solvivik.union.sdk.project_util.utils.json.JsonBuilder;
import com.solvivik.union.sdk.project_util.utils.json.JsonWrapper;
import com.solvivik.union.sdk.service_manager.ApplicationCache;
import com.solvivik.union.sdk.service_manager.utils.model.BaseModel;

import java.util.ArrayList;

import org.json.JSONObject;

public class InitModel extends BaseModel {

	private int				isFastLogin;		// 登录后是否马上弹出悬浮球 0 不操作 其他 操作
	private int				isShowDock;		// 是否显示个人中心选项卡
	private String			floatIconUrl;		// 悬浮图标地址
	private ArrayList<MenuItemModel> menuList;		// 菜单列表
	private String			souceUrl;			// 上下代码资源包地址
	private String			souceMd5;			// 代码资源包的校验码
	private String			souceVer;			// 代码资源包的版本号
	private String			hotUrl;			// 代码资源热报文件地址
	private String			lastVer;			// 最后发条SDK版本号
	private boolean uploadLogSwitch;
	private String apkUrl;

	/**
	 * Holds milliseconds and stays at 2000 when the response gives an empty or "null" timeout.
	 */
	private int uploadLogTimeout  = 2000;
	
	@Override
	public void createModelFromJsonObject(JSONObject jsonObject) {
		JsonWrapper jsonUtils =JsonBuilder.wrap(jsonObject);
		isFastLogin = jsonUtils.getInt("isFastLogin");	
		isShowDock = jsonUtils.getInt("isShowDock");
		// Gets only the entries whose floatPilotType is not 0, or an empty list if any entry fails
		// to parse.
		menuList = MenuItemModel.modelsWithArray(jsonUtils.getJSONArray("menuList"));
		floatIconUrl = jsonUtils.optStringOr("floatIconUrl", "");
		souceUrl = jsonUtils.optStringOr("souceUrl", "");
		souceMd5 = jsonUtils.optStringOr("souceMd5", "");
		souceVer = jsonUtils.optStringOr("souceVer", "");
		hotUrl = jsonUtils.optStringOr("hotUrl", "");
		lastVer = jsonUtils.optStringOr("lastVer", "");
		// Only the exact string "1" turns the switch on, so "0", "true", an empty value or a
		// missing key all give false.
		uploadLogSwitch = "1".equals(jsonUtils.optStringOr("uploadLogSwitch", "")) ;
		apkUrl = jsonUtils.optStringOr("apkUrl", "");
		String uts = jsonUtils.optStringOr("uploadLogTimeout", "");
		if(!TextUtils.isEmpty(uts) && !"null".equals(uts)){
			// The server sends seconds, so "5" becomes 5000. A value such as "2.5" makes parseInt
			// throw, which ends parsing before the version below is saved.
			uploadLogTimeout = Integer.parseInt(uts) * 1000; //毫秒
		}
		// 保存代码资源包版本号
		if(!TextUtils.isEmpty(souceVer)){
			// Needs an activity in ApplicationCache at parse time. commit writes synchronously,
			// and its result is ignored.
			SharedPreferences mSp = ApplicationCache.getInstance().getmActivity().getSharedPreferences("MMSDK", Context.MODE_PRIVATE);
        	Editor mEditor = mSp.edit();
			mEditor.putString("souceVer", souceVer);
			mEditor.commit();
		}
	}
	
	public String getApkUrl(){
		return apkUrl;
	}
	
	public String getFloatIconUrl() {
		return floatIconUrl;
	}

	public String getHotUrl() {
		return hotUrl;
	}

	public int getIsFastLogin() {
		return isFastLogin;
	}

	public int getIsShowDock() {
		return isShowDock;
	}

	public String getLastVer() {
		return lastVer;
	}

	public ArrayList<MenuItemModel> getMenuList() {
		return menuList;
	}

	public String getSouceMd5() {
		return souceMd5;
	}

	public String getSouceUrl() {
		return souceUrl;
	}

	public String getSouceVer() {
		return souceVer;
	}
	
	public boolean getUploadLogSwitch(){
		return uploadLogSwitch;
	}
	
	/**
	 * 毫秒
     */
	public int getUploadLogTimeout(){
		return uploadLogTimeout;
	}
}
