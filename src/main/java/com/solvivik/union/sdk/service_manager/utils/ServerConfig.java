/*
 * A lazily created singleton that works out the logging flag, channel id and environment code the
 * first time getInstance is called. It reads them from the ApplicationCache meta-data bundle and
 * shared preferences, and from APK meta values when the stored environment code is -1. It then
 * sets the final code from ChannelManager's et. The prefix paths and app key are both chosen from
 * that final code, unless the union.configUrl system property overrides the paths. The host URL
 * and the three domain lists stay null until their setters are called.
 */
package com.solvivik.union.sdk.service_manager.utils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.solvivik.union.sdk.channelManager.ChannelManager;
import com.solvivik.union.sdk.project_util.config.Constants;
import com.solvivik.union.sdk.project_util.utils.CommonUtils;
import com.solvivik.union.sdk.project_util.utils.LogUtils;
import com.solvivik.union.sdk.project_util.utils.SharePreferenceUtils;
import com.solvivik.union.sdk.project_util.utils.crypto.DataDecryptor;
import com.solvivik.union.sdk.service_manager.ApplicationCache;

import java.util.ArrayList;
import java.util.Map;

/**
 * 服务器配置文件
 */
public class ServerConfig {

	/**
	 * volatile makes a fully built instance visible to threads that skip the synchronized block in
	 * getInstance.
	 */
	private static volatile ServerConfig instance;

	/**
	 * The first call runs the constructor, which needs ApplicationCache to already hold the
	 * activity and the meta-data.
	 */
	public static ServerConfig getInstance() {
		if (instance == null) {
			synchronized (ServerConfig.class) {
				if (instance == null)
					instance = new ServerConfig();
			}
		}
		return instance;

	}

	public boolean logEnabled = false;

	public boolean shareEnabled = false;

	private ServerConfig() {
		Activity activity = ApplicationCache.getInstance().getmActivity();
		Bundle configBundle = ApplicationCache.getInstance().getMetaData();
		// If meta-data does not turn logging on, the stored "debug" preference can still turn it
		// on.
		if (configBundle.containsKey("isLog")) {
			logEnabled = configBundle.getBoolean("isLog");
		}
		if (!logEnabled) {
			logEnabled = SharePreferenceUtils.getBoolean(activity, "debug");
		}
		if (logEnabled) {
			LogUtils.initLog(true);
		}

		apiAddress = SharePreferenceUtils.getInt(activity, "apiAddress");
		this.channelId = SharePreferenceUtils.getString(activity, "mChannelId");
		// A null or empty stored channel becomes "XSDK", so the field's initial "0" is always
		// replaced in the constructor.
		if(TextUtils.isEmpty(channelId))
			channelId = "XSDK";
		LogUtils.e("本地获取到的code---isShowLog："+apiAddress +"---" + logEnabled + "---" + channelId);
		if (apiAddress == -1) {
			// Stays 1 when no APK meta values are found or APIADDRESS_ is empty.
			apiAddress = 1;
			Map<String, String> values = CommonUtils.getApkMetaValues(activity, new String[] {
					"debug_", "APIADDRESS_", "01f33cbd5b4330ed4556fef48828e98a_" });

			if (values != null) {
				String apiStr = values.get("APIADDRESS_");
				String logStr = values.get("debug_");
				String channelIdStr = values.get("01f33cbd5b4330ed4556fef48828e98a_");

				if (!TextUtils.isEmpty(apiStr)) {
					apiAddress = Integer.parseInt(apiStr);
					// A code of 4 or more also stores "isWC" as true in preferences.
					if (apiAddress >= 4) {
						SharePreferenceUtils.save(activity, "isWC", true);
					}

				}
				if (!TextUtils.isEmpty(logStr)) {
					int logCode = Integer.parseInt(logStr);
					// Code 1 sets up logging with false and leaves logEnabled unchanged; 998 turns
					// on both; any other number changes nothing.
					if (logCode == 1) {
						LogUtils.initLog(false);
					} else if (logCode == 998) {
						LogUtils.initLog(true);
						logEnabled = true;
					}
				}
				if (!TextUtils.isEmpty(channelIdStr)) {
					channelId = channelIdStr;
				}
				// Once these are stored, later launches read preferences and skip the APK lookup,
				// unless the stored apiAddress is -1.
				SharePreferenceUtils.save(activity, "debug", logEnabled);
				SharePreferenceUtils.save(activity, "apiAddress", apiAddress);
				SharePreferenceUtils.save(activity, "mChannelId", channelId);
			}
			LogUtils.e("解压apk获取到的code---LogId：" + apiAddress + "---" + logEnabled + "---" + channelId);
		}

		if (configBundle.containsKey("isShaXiang")) {
			shareEnabled = configBundle.getBoolean("isShaXiang");
		}
		if (shareEnabled) {
			apiAddress = 1;
		}
		// 环境固定为 3，只有 et == 1 时改为 1
		apiAddress = 3;

		int et = ChannelManager.getInstance().getEt();
		// 内网版本
		if (et == 1) {
			apiAddress = 1;
			LogUtils.initLog(true);
		}
		// Paths and key must be picked from the same final environment code; codes outside 0 to 3
		// leave both null.
		// the union.configUrl setting replaces the fixed addresses (the tests and the start point it at this machine)
		String configUrl = System.getProperty("union.configUrl");
		if (configUrl != null) {
			// Both entries use the same URL. The app key is still chosen from apiAddress.
			prefixPaths = new String[] { configUrl, configUrl };
		} else {
			selectPrefixPaths(apiAddress);
		}
		applyAppKey(apiAddress);
	}

	public String[] getPrefixPaths() {
		return prefixPaths;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setThirdList(ArrayList<String> thirdList) {
		this.thirdList = thirdList;
	}

	public boolean isLogEnabled() {
		return logEnabled;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getHostUrl() {
		return hostUrl;
	}

	public ArrayList<String> getFirstList() {
		return firstList;
	}

	// 二接域名列表
	public ArrayList<String> getSecondList() {
		return secondList;
	}

	/**
	 * 获取三接域名列表
     */
	public ArrayList<String> getThirdList() {
		return thirdList;
	}

	/**
	 * selectPrefixPaths assigns the Constants arrays themselves, so writing into the array that
	 * getPrefixPaths returns also changes Constants.
	 */
	private String[] prefixPaths;
	private String channelId = "0";
	private String appKey;
	private String hostUrl;

	public static final String defaultCipherD = "935d6cc5424f2d823915c51c0c31f6f0c31f6fb3a58d949518a593dbdc48aa36bb3a58d94951c6d424f2d823ae8a593dbdc48aa36bc6d4ae935d6cc54915c51c";
	public static final String defaultCipherE = "935d6cc5424f2d823915c51c0c31f6f0c31f6fb3a58d949518a593dbdc48aa36bb3a58d94951c6d424f2d823ae8a593dbdc48aa36bc6d4ae935d6cc54915c51c";
	public static final String defaultCipherF = "935d6cc5424f2d823915c51c0c31f6f0c31f6fb3a58d949518a593dbdc48aa36bb3a58d94951c6d424f2d823ae8a593dbdc48aa36bc6d4ae935d6cc54915c51c";
	// 环境标识
	public int apiAddress;

	// 一接域名
	private ArrayList<String> firstList;
	// 二接域名
	private ArrayList<String> secondList;
	// 三接域名
	private ArrayList<String> thirdList;

	private DataDecryptor utilsHolder = new DataDecryptor();

	private boolean unusedFlag = false;

	/**
	 * Codes 0 and 3 both map to defaultCipherD. Any other code leaves appKey as it was, which is
	 * null during construction.
	 */
	private void applyAppKey(int verType) {
			switch (verType) {
			case 0:
				appKey = defaultCipherD;
				break;
			case 1:
				appKey = defaultCipherE;
				break;

			case 2:
				appKey = defaultCipherF;
				break;
			case 3:
				appKey = defaultCipherD;
				break;
			default:
				break;
			}
	}

	/**
	 * 根据环境代码决定连接的域名环境
	 * 
	 * @param verType
	 *            环境代码 0:外网版本 1:mm-sh版本 2:mm-pre版本 3:#官网版本
	 */
	public void selectPrefixPaths(int verType) {
		// Calling this after construction changes only the paths, so the key must be set
		// separately with setAppKey. An unknown code keeps the previous paths.
		switch (verType) {
		case 0:
			prefixPaths = Constants.DEVLOPER_PREFIX_PATH;
			break;
		case 1:
			prefixPaths = Constants.TEST_PREFIX_PATH;
			break;
		case 2:
			prefixPaths = Constants.PRE_PREFIX_PATH;
			break;
		case 3:
			prefixPaths = Constants.NORMAL_PREFIX_PATH;
			break;

		default:
			break;
		}
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setFirstList(ArrayList<String> firstList) {
		this.firstList = firstList;
	}

	public void setHostUrl(String hostUrl) {
		this.hostUrl = hostUrl;
	}

	public void setSecondList(ArrayList<String> secondList) {
		this.secondList = secondList;
	}

}
