/*
 * Produces a lasting installation ID and keeps copies of it in a preferences entry and in two
 * files under hidden directories on external storage. reportDeviceId builds a fresh candidate with
 * getCustomDeviceId. When any copy is missing, it checks the stored copies in the order
 * preferences, first file, second file, and writes the chosen ID into each empty location. A
 * stored copy is matched to this device by the SHA-1 part before "*". All file access goes through
 * FileUtils, relative to its storage base.
 */
package com.zalrilin.dzz;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class Installation {
	private static final String INSTALLATION = ".sys_root_config/INSTALLATION";
	private static final String INSTALLATION2 = ".zalrilin_public_game/INSTALLATION.ini";
	private static final String INSTALL_DIR = ".sys_root_config";
	private static final String INSTALL_DIR_2 = ".zalrilin_public_game";
	private static final String INSTALLATION_PREFS = "INSTALLATION";

	/**
	 * 生成用户的唯一ID: 设备ID的SHA1 + "*" + 随机字母 + 时间戳
	 */
	private static String getCustomDeviceId(Context context) {
		String deviceID = CommonUtiles.getDeviceID(context); // 获取 IMEI AndroidId
		System.out.println("getCurDeviceID:" + deviceID);
		// getDeviceID returns a hash even when both raw IDs are empty, so the getMBInfo fallback
		// is used only if that hash is null.
		if (deviceID == null || TextUtils.isEmpty(deviceID)) {
			deviceID = CommonUtiles.getMBInfo(); // 获取部分系统信息作为识别
		}
		String orgID = TextUtils.isEmpty(deviceID) ? "" : deviceID;
		long timestamp = System.currentTimeMillis();
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < 5; i++) {
			int randomIndex = (int) (Math.random() * 26);
			String abc = "abcdefghijklmnopqrstuvwxyz";
			sb.append(abc.charAt(randomIndex));
		}
		// The result is the SHA-1 of the device ID as 40 hex characters, then "*", five random
		// lowercase letters, and the millisecond timestamp digits.
		return CommonUtiles.getSHA1(orgID) + "*" + sb.toString() + timestamp;
	}

	private static String readInstallationFile(String file) {
		return new FileUtils().readSDFile(file);
	}

	/**
	 * return Installation UUID
	 */
	synchronized public static String reportDeviceId(Context context) {
		FileUtils file_util = new FileUtils();
		SharedPreferences prefs = context.getSharedPreferences(INSTALLATION_PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor localEditor = null;
		// 先从SharedPreferences中读取
 		String CDeviceId = getCustomDeviceId(context); // 获得唯一ID(设备数据+随机码+时间)
		// The prefix is everything before "*", the SHA-1 part, used to tell whether a stored ID
		// came from this device's data.
		String deviceIdPrefix = CDeviceId.substring(0, CDeviceId.indexOf("*"));
		String savedId = prefs.getString("install_info", ""); 
		String fileId = readInstallationFile(INSTALLATION);// 从第一个安装文件获取ID信息
		String fileId2 = readInstallationFile(INSTALLATION2);// 从第二个安装文件获取ID信息
 
		// When all three copies are non-empty, the preferences value is returned directly and
		// prefixes are not compared.
		if (TextUtils.isEmpty(savedId) || TextUtils.isEmpty(fileId) || TextUtils.isEmpty(fileId2)) {
			// A stored copy whose prefix differs is returned at once and nothing is backfilled; a
			// matching copy replaces the candidate, so with several matches the last one checked
			// wins. The two earlier checks also require more than 10 characters.
			if ( !TextUtils.isEmpty(savedId) && savedId.length() > 10 ) {
				if (!savedId.startsWith(deviceIdPrefix)) { // 识别码不同,返回旧值版本号
					return savedId;
				} else {
					CDeviceId = savedId;
				}
			}
			
			if ( !TextUtils.isEmpty(fileId) && fileId.length() > 10) {
				if (!fileId.startsWith(deviceIdPrefix)) { // 识别码不同,返回旧值版本号
					return fileId;
				} else {
					CDeviceId = fileId;
				}
			} 
			
			if (!TextUtils.isEmpty(fileId2)) {
				if (!fileId2.startsWith(deviceIdPrefix)) { // 识别码不同,返回旧值版本号
					return fileId2;
				} else {
					CDeviceId = fileId2;
				}
			} 
 			// 至此步骤说明信息里并没有旧版本号,采用新版本号
			if (TextUtils.isEmpty(savedId)) { // 补全SharedPreferences
				localEditor = prefs.edit();
				localEditor.putString("install_info", CDeviceId);
				localEditor.commit();
			}
			if (TextUtils.isEmpty(fileId)) { //增加文件夹配置
				if (!file_util.isFileExist(INSTALL_DIR)) {
					file_util.creatSDDir(INSTALL_DIR);
				}
				writeInstallationFile(context, INSTALLATION, CDeviceId); // 补全第一个安装文件
			}
			if (TextUtils.isEmpty(fileId2)) {
				if (!file_util.isFileExist(INSTALL_DIR_2)) {
					file_util.creatSDDir(INSTALL_DIR_2); // 增加文件夹配置
				}
				writeInstallationFile(context, INSTALLATION2, CDeviceId); // 补全第二个安装文件
			}  
		} else {
			CDeviceId = savedId;
 		}
		return CDeviceId;
	}

	private static void writeInstallationFile(Context context, String file, String content) {
		new FileUtils().write2SDFromString(file, content);
 	}

}
