/*
 * Static helpers that gather device identifiers and hardware or display facts, and turn byte
 * buffers or strings into lowercase hex digests. getDeviceID reads the IMEI and Android ID through
 * getIMEI and getAndroidId. It stores both in preferences on the first call and keeps the SHA-1 of
 * their concatenation in the static mDeviceId for later calls. The string hash helpers encode the
 * text, then pass it through the getBuff methods to getMessageDigest and bytes2Hex. asyncCompare
 * hashes a file on a background thread and passes a script string to ConchJNI.RunJS only when the
 * hashes differ.
 */
package com.zalrilin.dzz;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.org.base.MyApplication;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import eldetia.game.browser.ConchJNI;

public class CommonUtiles {
	/**
	 * Set by the first getDeviceID call and returned unchanged afterwards for the life of the
	 * process.
	 */
	static String mDeviceId = null;
	// 字节数组转十六进制字符串
	public static String bytes2Hex(byte[] bts) {
		String des = "";
		String tmp = null;
		for (int i = 0; i < bts.length; i++) {
			// Masking with 0xFF reads each byte as unsigned, so -1 gives "ff" rather than a
			// sign-extended value; one-digit results get a leading zero, e.g. 0x0A becomes "0a",
			// so the output has exactly two characters per byte and an empty array gives "".
			tmp = (Integer.toHexString(bts[i] & 0xFF));
			if (tmp.length() == 1) {
				des += "0";
			}
			des += tmp;
		}
		return des;
	}

	// ID方面
	private static String getAndroidId(Context context) {
		String uniqueid = "";
		try {
			uniqueid = android.provider.Settings.Secure.getString(context.getContentResolver(), "android_id");
		} catch (Exception localException) {
		}
		// A swallowed exception or a null or empty value becomes "", so callers always receive a
		// non-null string.
		if (TextUtils.isEmpty(uniqueid)) {
			return "";
		}
		return uniqueid;
	}

	public static String getBuffMD5(byte[] data) {
		return getMessageDigest(data, "MD5");
	}

	public static String getBuffSHA1(byte[] data) {
		return getMessageDigest(data, "SHA-1");
	}

	public static String getBuffSHA256(byte[] data) {
		return getMessageDigest(data, "SHA-256");
	}

	public static String getDeviceID(Context context) {
		if (mDeviceId == null) {
			SharedPreferences prefs = context.getSharedPreferences("sanguoids", 0);
			String imeiString = prefs.getString("i", null);
			// Only null triggers a system lookup, so the stored copy wins on later runs; an empty
			// result is stored too and counts as present next time.
			if (imeiString == null) {
				imeiString = getIMEI(context);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("i", imeiString);
				editor.commit();
			}
			String androidIdString = prefs.getString("a", null);
			if (androidIdString == null) {
				androidIdString = getAndroidId(context);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("a", androidIdString);
				editor.commit();
			}
			// The hash input is the fixed prefix, then the IMEI, then the Android ID; if both
			// values are empty, the result is the SHA-1 of the prefix alone.
			mDeviceId = getSHA1("com.sanguo" + imeiString + androidIdString);
		}
		return mDeviceId;
	}

	public static String getIMEI(Context context) {
		String imeiString = "";
		TelephonyManager teleManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (teleManager != null) {
			try {
				imeiString = teleManager.getDeviceId();
			} catch (Exception exception) {

			}

			// If the service exists, a failing or empty lookup returns ""; if the service is
			// absent, the initial "" is returned unchanged.
			if (TextUtils.isEmpty(imeiString))
				return "";
		}
		return imeiString;
	}

	public static String getMBInfo() {
		// Fields are joined by "#" with a trailing "#", e.g.
		// MODEL#SDK#ANDROID#RELEASE#MANUFACTURER#, and from Gingerbread on "|" plus the serial is
		// appended.
		String mbInfo = Build.MODEL + "#" + Build.VERSION.SDK_INT + "#" + "ANDROID" + "#" + Build.VERSION.RELEASE + "#" + Build.MANUFACTURER.toUpperCase() + "#";
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
			mbInfo += "|" + Build.SERIAL;
		return mbInfo;
	}

	public static String getMD5(String beMd5) {
		String mDigest = null;
		try {
			// Gives a 32-character hex MD5 of the UTF-8 bytes, or null if the encoding is
			// unavailable.
			mDigest = getBuffMD5(beMd5.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException localUnsupportedEncodingException) {
		}
		return mDigest;
	}

	// MAC地址
	public static String getMacOnly(Context context) {
		// The Wi-Fi service comes from MyApplication.getContext(), and a null address comes back
		// as the literal " null " with surrounding spaces.
		WifiManager wm = (WifiManager) MyApplication.getContext().getSystemService(Context.WIFI_SERVICE);
		String macAddress = wm.getConnectionInfo().getMacAddress();
		return macAddress == null ? " null " : macAddress;
	}

	public static String getMessageDigest(byte[] buffer, String algorithm) {
		String keyString;
		try {
			MessageDigest digest = MessageDigest.getInstance(algorithm);
			digest.reset();
			digest.update(buffer);
			keyString = bytes2Hex(digest.digest());
		} catch (NoSuchAlgorithmException localNoSuchAlgorithmException) {
			localNoSuchAlgorithmException.printStackTrace();
			// An unknown algorithm name prints the trace and yields null, so every getBuff and
			// string hash helper can return null.
			keyString = null;
		}
		return keyString;
	}

	// 手机型号
	public static String getPhoneVersion() {
		String mPhoneString = Build.MODEL;
		return mPhoneString == null ? "null" : mPhoneString;
	}

	// 手机分辨率
	public static int[] getPixels(Context context) {
		// The cast needs an Activity; any other Context throws ClassCastException.
		Activity activity = (Activity) context;
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Width and height appear twice, at indexes 0 to 1 and again at 3 to 4, with densityDpi at
		// index 2.
		int[] pixels = { metrics.widthPixels, metrics.heightPixels, metrics.densityDpi, metrics.widthPixels, metrics.heightPixels };
		Log.i("TIGER", "PixelsWidth=" + metrics.widthPixels + "/Height=" + metrics.heightPixels + "/density=" + metrics.density + "/densityDpi=" + metrics.densityDpi);
		return pixels;
	}

	public static String getSHA1(String text) {
		String string = null;
		try {
			// ISO-8859-1 gives one byte per char, so characters above U+00FF are replaced during
			// encoding rather than hashed as themselves.
			string = getBuffSHA1(text.getBytes("ISO-8859-1"));
		} catch (UnsupportedEncodingException localUnsupportedEncodingException) {
			localUnsupportedEncodingException.printStackTrace();
		}

		return string;
	}

	public static String getSHA256(String text) {
		String string = null;
		try {
			string = getBuffSHA256(text.getBytes("ISO-8859-1"));
		} catch (UnsupportedEncodingException localUnsupportedEncodingException) {
			localUnsupportedEncodingException.printStackTrace();
		}

		return string;
	}

	// 系统版本
	public static String getSystemOnly() {
		String versionNum = Build.VERSION.RELEASE;
		String mSystemOnly = "android_" + Build.VERSION.RELEASE;
		// The null check looks at the release string, but the returned value is the prefixed form
		// "android_" plus the release.
		return versionNum == null ? "null" : mSystemOnly;
	}

	// JS调用md5比较
	public static void asyncCompare(String json) {
		// The expected input is "md5|path"; with fewer than two pipe-separated parts, nothing
		// runs.
		final String[] params = json.split("\\|");
		if (params.length > 1) {
			final String expectedMd5 = params[0];
			final String path = params[1];
			new Thread(new Runnable() {
				public void run() {
					String fileMd5 = "";
					try {
						RandomAccessFile file = new RandomAccessFile(path, "r");
						// The whole file is read into one array sized from its length, so it must
						// fit in memory.
						byte[] data = new byte[(int) file.length()];
						file.readFully(data);
						file.close();
						fileMd5 = CommonUtiles.getBuffMD5(data);
					} catch (IOException e) {
					}
					Log.i("LayaBox", "asyncCompare:" + fileMd5 + "|" + expectedMd5);
					// After an IOException fileMd5 stays "", which never equals a non-empty
					// expected hash, so a read failure counts as a mismatch; a match sends
					// nothing.
					if (!fileMd5.equals(expectedMd5))
						ConchJNI.RunJS("Mango.NativeCall.callH5Js(\"asyncCompare|1\")");
				}
			}).start();
		}
	}
}
