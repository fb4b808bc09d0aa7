/*
 * Lazily created singleton that reports screen size, app version, device and SIM identifiers, the
 * network operator, OS and build details, and a channel id. init must run first, because every
 * getter that uses system services or the package manager reads the Application that init stores.
 * Before init, the screen getters throw, while the guarded getters return an empty string. Most
 * getters catch any exception, including a refused permission, and return an empty string instead.
 * The screen getters and the Build-based getters catch nothing.
 */
package com.solvivik.union.sdk.project_util.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.solvivik.union.sdk.service_manager.ApplicationCache;

import java.util.UUID;

/**
 * 设备信息（取自当前设备，系统拒绝时返回 ""）
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public class DeviceInfo {

    // volatile makes the double-checked locking in getInstance publish a fully constructed object
    // to other threads.
    private static volatile DeviceInfo instance;

    private Application application;

    /**
     * 渠道标识
     */
    private String channelId;

    public static DeviceInfo getInstance() {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }

    // Also calls OAIDUtil.getOAID with a null second argument; getOaid later reads whatever
    // OAIDUtil.oaid holds at that time.
    public void init(Application application, String channelId) {
        this.application = application;
        this.channelId = channelId;
        OAIDUtil.getOAID(application, null);
    }

    private DisplayMetrics getRealMetrics() {
        WindowManager windowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics reports the full display. On a 1080x2400 phone with an on-screen
        // navigation bar, width and height are 1080 and 2400, not the smaller app window, and the
        // two values swap in landscape.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    /**
     * 屏幕宽度（像素，包含虚拟按键栏）
     */
    public int getScreenWidth() {
        return getRealMetrics().widthPixels;
    }

    /**
     * 屏幕高度（像素，包含虚拟按键栏）
     */
    public int getScreenHeight() {
        return getRealMetrics().heightPixels;
    }

    private PackageInfo getPackageInfo() throws Exception {
        return application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
    }

    /**
     * 应用版本号 versionCode
     */
    public String getAppVerNum() {
        try {
            // versionCode is returned as text, so 42 becomes "42"; any failure returns an empty
            // string.
            return String.valueOf(getPackageInfo().versionCode);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 应用版本名 versionName
     */
    public String getAppVersion() {
        try {
            String versionName = getPackageInfo().versionName;
            // versionName is null when the manifest omits it, so it maps to an empty string.
            return versionName == null ? "" : versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 设备唯一标识：没有保存过时生成并保存
     */
    public String getUdid() {
        // The id stays stable only as long as ApplicationCache returns the saved value. If that
        // value comes back null or empty, a fresh random UUID is generated and passed to saveUdid.
        String udid = ApplicationCache.getInstance().getUdid();
        if (TextUtils.isEmpty(udid)) {
            udid = UUID.randomUUID().toString();
            ApplicationCache.getInstance().saveUdid(udid);
        }
        return udid;
    }

    private TelephonyManager getTelephonyManager() {
        return (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public String getImei() {
        try {
            // Newer Android versions throw SecurityException here for ordinary apps, which ends as
            // an empty string.
            String imei = getTelephonyManager().getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public String getImsi() {
        try {
            String imsi = getTelephonyManager().getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 运营商名称
     */
    public String getCarrierName() {
        try {
            String name = getTelephonyManager().getNetworkOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public String getMac() {
        try {
            WifiManager wifiManager = (WifiManager) application.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Newer Android versions may return a placeholder value rather than the real hardware
            // address.
            String mac = wifiManager.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public String getOaid() {
        // Reads OAIDUtil.oaid directly on each call, with no waiting or caching here.
        return OAIDUtil.oaid;
    }

    /**
     * 系统版本号
     */
    public String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 系统信息
     */
    public String getOsInfo() {
        // getSysVersion returns only the release string, for example 13, while this prefixes it to
        // give Android 13.
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * 手机型号
     */
    public String getPhoneModel() {
        return Build.MODEL;
    }

    public String getBrand() {
        return Build.BRAND;
    }

    // A new random UUID on every call, unlike getUdid, which reuses the saved id.
    public String getRequestId() {
        return UUID.randomUUID().toString();
    }

    /**
     * 渠道标识（init时传入）
     */
    public String getSource() {
        // Null until init is called.
        return channelId;
    }

    /**
     * 是否为模拟器
     */
    public boolean isSimulator() {
        // Heuristic over Build fields: a match on any one test returns true. The checks are
        // case-sensitive, and any device whose product name contains sdk is also reported as a
        // simulator.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu")
                || Build.PRODUCT.contains("sdk");
    }
}
