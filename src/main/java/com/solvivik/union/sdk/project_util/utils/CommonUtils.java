/*
 * Static helpers for Android app code: clipboard access on the UI thread, manifest meta-data
 * lookups, a double-tap guard, package and device queries, a sorted query string, values read from
 * META-INF entry names of the installed APK, and dial or install intents. The methods are
 * independent of each other and share only the isFastClick timestamp. The clipboard methods
 * delegate to CopyTextTask and ClipboardReader, and buildQueryString delegates to
 * StringComparator. Several methods catch exceptions and return a default such as "", 0, false,
 * null or an empty map instead of throwing.
 */
package com.solvivik.union.sdk.project_util.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.solvivik.union.sdk.project_util.utils.ui_util.ToastUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@SuppressLint("NewApi")
public class CommonUtils {

	/**
	 * Compares each element with equals. A null or empty array gives false.
	 */
	public static boolean arrayContains(Object[] arr, Object goal){
		if (arr == null || arr.length == 0){
			return false;
		}
		for (Object o : arr) {
			if (o.equals(goal)){
				return true;
			}
		}
		return false;
	}

	public static void copyTextOnUiThread(Activity activity, String content) {
		// Only posts the write and returns, so the clipboard may not hold the text yet when this
		// call returns.
		activity.runOnUiThread(new CopyTextTask(activity, content));
	}

	public static void copyToClipboard(Context con, String receivedData) {
		ClipboardManager cb = (ClipboardManager) con.getSystemService(Context.CLIPBOARD_SERVICE);
		// Unlike copyTextOnUiThread, this writes on the calling thread, using the android.content
		// ClipboardManager.
		cb.setText(receivedData);
	}
	
	
	public static String getClipboardText(Activity activity) {
		// get() blocks the caller until ClipboardReader has run on the UI thread. An interrupt or
		// an exception inside the reader makes the method return "".
		FutureTask<String> future = new FutureTask<String>(new ClipboardReader(activity));
		activity.runOnUiThread(future);
		try {
			return future.get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * The name of the meta data key.
	 * 获取meta信息  
	 */
	 public static String getMetaDataString(Activity activity,String name)
	 {
	  // Returns "" when the app info or its meta-data bundle is missing or the lookup throws.
	  // Bundle.getString returns null for an absent key, so callers can still get null.
	  String data = "";
	  try
	  {
	   PackageManager packageManager = activity.getPackageManager();
	   ApplicationInfo applicationInfo = packageManager.getApplicationInfo(activity
	     .getPackageName(), PackageManager.GET_META_DATA);
	   if (applicationInfo == null || applicationInfo.metaData == null)
	   {
	    return data;
	   }
	   data = applicationInfo.metaData.getString(name);
	  } catch (Exception e)
	  {
	   return data;
	  }

	  return data;
	 }
	 /**
	  * Time of the previous isFastClick call, shared by every caller. It starts at 0, so the first
	  * call always counts as slow.
	  */
	 private static long lastClickTime ;
	 public static boolean isFastClick() {
	        long time = System.currentTimeMillis();   
	        long timeD = time - lastClickTime;   
	        // A call within 500 ms of the previous one is fast: calls at 1000 ms and 1300 ms give
	        // false, then true. The timestamp is updated either way, so taps 400 ms apart keep
	        // returning true. A gap of zero or less counts as slow.
	        if ( 0 < timeD && timeD < 500) {   
	            lastClickTime = time;
	            return true;   
	        }   
	        lastClickTime = time;  
	        return false;   
	    }   
	  
	 public static int getMetaDataInt(Activity activity,String name)
	 {
	  int data = 0;
	  try
	  {
	   PackageManager packageManager = activity.getPackageManager();
	   ApplicationInfo applicationInfo = packageManager.getApplicationInfo(activity
	     .getPackageName(), PackageManager.GET_META_DATA);
	   if (applicationInfo == null || applicationInfo.metaData == null)
	   {
	    return data;
	   }
	   // Bundle.getInt returns 0 for a missing key or a value of another type, which matches the
	   // fallback.
	   data = applicationInfo.metaData.getInt(name);
	  } catch (Exception e)
	  {
	   return data;
	  }

	  return data;
	 }
	 public static boolean getMetaDataBoolean(Activity activity,String name)
	 {
	  boolean data = false;
	  try
	  {
	   PackageManager packageManager = activity.getPackageManager();
	   ApplicationInfo applicationInfo = packageManager.getApplicationInfo(activity
	     .getPackageName(), PackageManager.GET_META_DATA);
	   if (applicationInfo == null || applicationInfo.metaData == null)
	   {
	    return data;
	   }
	   // Bundle.getBoolean returns false for a missing key or a value of another type, which
	   // matches the fallback.
	   data = applicationInfo.metaData.getBoolean(name);
	  } catch (Exception e)
	  {
	   return data;
	  }

	  return data;
	 }
	/**
	 * 获取应用名称
	 * 
	 * @param context
	 * @return
	 */
	public static synchronized String getAppName(Context context) {
		String appName = null;
		try {
			// If the label is plain text rather than a resource, labelRes is 0 and getString
			// throws. The catch then leaves appName null.
			ApplicationInfo applicationInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo;
			int stringId = applicationInfo.labelRes;

			appName = context.getResources().getString(stringId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appName;
	}

	/** 判断是否为空或为"null" */
	public static boolean isEmptyOrNull(String content) {
		boolean ret = true;
		// TextUtils.isEmpty covers null and "". The literal text "null" also counts as empty.
		if (!TextUtils.isEmpty(content) && !"null".equals(content)) {
			ret = false;
		}
		return ret;
	}

	/**
	 * 判断字符串是否为null或只含空白
	 */
	public static boolean isBlank(String string) {
		// trim() strips leading and trailing characters up to the space character, so "\t\n"
		// counts as blank.
		return null == string || string.trim().length() == 0;
	}

	public static boolean isPackageInstalled(Context context, String targetPackage) {
		// Collects every installed package name, then checks membership. A null list gives false.
		List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
		List<String> pName = new ArrayList<String>();
		if (pinfo != null) {
			for ( int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		return pName.contains(targetPackage);
	}

	public static boolean isQqInstalled(Context context) {
		// Same scan as isPackageInstalled, but for one fixed package name, and it stops at the
		// first match.
		List<PackageInfo> packageInfo = context.getPackageManager().getInstalledPackages(0);
		if (packageInfo != null) {
			for (int i = 0; i < packageInfo.size(); i++) {
				String pn = packageInfo.get(i).packageName;
				if (pn.equals("com.tencent.mobileqq")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	* 拨号
	* @param activity
	* @param destConnectionNumber
	*/
	static public void dialPhone(Activity activity, String destConnectionNumber) {
		try{
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call.
			// If no app handles it, startActivity throws and a toast is shown instead.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + destConnectionNumber));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		}catch (Exception e){
			ToastUtil.show(activity, "手机不存在拨号器!");
		}
	}

	/**
	 * 判断横竖屏
	 * @param activity
	 * @return
	 */
	public static boolean isPortrait(Activity activity) {
		// ORIENTATION_LANDSCAPE and ORIENTATION_UNDEFINED both return false.
		return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	/**
	 * Collects information from the device. The key is the configuration name (e.g.,
	 * "versionCode") and the value is the actual configuration value (e.g., "42").
	 */
	public static Map<String, String> collectDeviceInfo(Context ctx) {
		Map<String, String> infos = new HashMap<String, String>();
		try {
			PackageManager pm = ctx.getPackageManager();
			// A null version name is stored as the text "null". The int versionCode becomes text,
			// so 42 becomes "42".
			PackageInfo myPackageInfo = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (myPackageInfo != null) {
				String versionName = myPackageInfo.versionName == null ? "null" : myPackageInfo.versionName;
				String versionCode = myPackageInfo.versionCode + "";
				infos.put("versionName", versionName);
				infos.put("versionCode", versionCode);
			}

			// collect the information from the Build class:
			Field[] fields = Build.class.getDeclaredFields();
			// Copies every field Build declares into the map, keyed by field name. f.get(null)
			// reads static fields. A field that cannot be read is skipped, with a stack trace, and
			// the loop goes on.
			for (Field f : fields) {
				try {
					f.setAccessible(true);
					Object obj = f.get(null);
					infos.put(f.getName(), obj == null ? "null" : obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			// Package lookup and the Build scan share this try, so a failed package lookup also
			// skips the Build fields and the map comes back empty.
			LogUtils.e("SDKTools_collectDeviceInfo_an error occured when collect package info...");
			e.printStackTrace();
		}
		return infos;
	}

	/**
	 * 构建请求参数
	 * @param data
	 * @return
	 */
	public static String buildQueryString(Map<String, String> data) {
		// Null or empty input returns null. If every value is null or empty, the result is "".
		// Pairs are sorted by key, empty values are dropped, and nothing is URL-encoded: {b=2,
		// a=1, c=""} gives "a=1&b=2".
		String dataStr = null;
		if (data != null && !data.isEmpty()) {
			Map<String, String> cleanedMap = new TreeMap(new StringComparator());
			cleanedMap.putAll(data);
			Set<String> keySet = cleanedMap.keySet();
			StringBuilder sb = new StringBuilder();
			boolean firstVisit = true;
			for (String key : keySet) {
				// Values are read from the original map; cleanedMap only supplies the sorted key
				// order.
				String value = data.get(key);
				if (value != null && !value.isEmpty()) {
					// firstVisit keeps a leading "&" off the first kept pair, even when earlier
					// keys were skipped.
					if (firstVisit) {
						firstVisit = false;
						sb.append(key).append("=").append(value);
					} else {
						sb.append("&").append(key).append("=").append(value);
					}
				}
			}
			dataStr = sb.toString();
		}
		return dataStr;
	}

	/** 获取wifi的mac */
	public static String getWifiMacAddress(Activity activity) {
		WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		// No WifiManager, no connection info, or an empty address each return the text "null", not
		// a null reference.
		WifiInfo info = (wifi == null) ? null : wifi.getConnectionInfo();
		String str = null;
		if (null != info) {
			str = info.getMacAddress();
			if (null == str || str.equals("")) {
				str = "null";
			}
		} else {
			str = "null";
		}
		return str;
	}
	/**
	 * 获取apk的META-INF中以name开头的文件名里包含的value值
	 * @param context
	 * @param name
	 * @return
	 */
	public static String getApkMetaValue(Context context, String name) {
		LogUtils.e("解压apk包");
		// The installed APK at sourceDir is opened as a zip, and the scan takes the first entry
		// whose name starts with "META-INF/" + name and does not contain "../".
		ApplicationInfo appInfo = context.getApplicationInfo();
		String path = appInfo.sourceDir;
		String outmeta = null;
		String prefix = "META-INF/" + name;
		ZipFile zipFile = null;
		ZipEntry entry = null;
		String tmpMeta = null;
		try {
			zipFile = new ZipFile(path);
			for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries
					.hasMoreElements();) {
				entry = entries.nextElement();
				tmpMeta = entry.getName() + "";
				LogUtils.e(tmpMeta);
				// break keeps tmpMeta set to the match. Otherwise it is cleared at the end of each
				// pass, so a scan with no match leaves it null.
				if (!tmpMeta.contains("../") && tmpMeta.startsWith(prefix)) {
					break;
				}
				// no matching entry found so far
				tmpMeta = null;
			}
			if (!TextUtils.isEmpty(tmpMeta)) {
				// The value is everything after the first underscore: "META-INF/abc_x_y" gives
				// "x_y", not "x". A matching name with no underscore returns null.
				String[] s = tmpMeta.split("_");
				if (s != null && s.length >= 2) {
					outmeta = tmpMeta.substring(s[0].length() + 1);
					return outmeta;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally closes the archive on every path, including the early return from inside
			// the try.
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * 根据name数组获取META-INF里面的包含的值
	 * @param context
	 * @param names  name数组
	 * @return 包含的结果 key:name   value:META-INF对应name的value值
	 */
	public static Map getApkMetaValues(Context context, String[] names) {
		LogUtils.e("解压apk包");
		ApplicationInfo appInfo = context.getApplicationInfo();
		Map<String,String> result = new HashMap<String,String>();
		String path = appInfo.sourceDir;

		// names needs at least three elements, otherwise the method throws before the zip is
		// opened. The prefixes are tested in order, so an entry that matches two of them goes to
		// the earlier key.
		String prefixOPPO = "META-INF/" + names[0];
		String prefixVIVO = "META-INF/" + names[1];
		String prefixDEF = "META-INF/" + names[2];
		ZipFile zipFile = null;
		ZipEntry entry = null;
		try {
			zipFile = new ZipFile(path);
			for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries
					.hasMoreElements();) {
				entry = entries.nextElement();
				String tmpMeta = entry.getName() + "";
				if (tmpMeta.contains("../")) {
					continue;
				}
				if (tmpMeta.startsWith(prefixOPPO)) {
					putApkMetaEntry(result, names[0], tmpMeta);
				} else if (tmpMeta.startsWith(prefixVIVO)) {
					putApkMetaEntry(result, names[1], tmpMeta);
				} else if (tmpMeta.startsWith(prefixDEF)) {
					putApkMetaEntry(result, names[2], tmpMeta);
				}
				// The scan stops once three keys are stored. If any prefix never matches, every
				// entry is read, and a later entry for a key overwrites the earlier value.
				if(result.size() == 3){
					break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e("解压apk出现异常了");
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// After an exception, the map still holds whatever was found before the failure.
		return result;
	}

	/**
	 * Uses the same parsing as getApkMetaValue: the text after the first underscore is stored
	 * under key, and nothing is stored when the name has no underscore.
	 */
	public static void putApkMetaEntry(Map result,String key,String tmpMeta){
		if (!TextUtils.isEmpty(tmpMeta)) {
			String[] s = tmpMeta.split("_");
			String outmeta = null;
			if (s != null && s.length >= 2) {
				outmeta = tmpMeta.substring(s[0].length() + 1);
				result.put(key, outmeta);
			}
		}
	}

	/**
	 * 安装APK
	 * @param mContext
	 * @param file
	 */
	public static void installApk(Context mContext, File file) {

		Intent intent = new Intent(Intent.ACTION_VIEW);

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Uri contentUri = FileProvider.getUriForFile(mContext, "com.mmcy.mmapi", file);
     	   /*调用getUriForFile(Context,String,File)此刻返回一个形如content://的URI。最后在安装APK的Activity中添加URI读取的标记*/
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION );
			intent.setDataAndType(contentUri,
					"application/vnd.android.package-archive");
		} else {
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
		}
		// Not caught here: if no app can open the package archive, startActivity throws to the
		// caller.
		mContext.startActivity(intent);

	}

}
