/*
 * Process-wide holder for SDK state. Server URLs and status flags live in static fields; per-app
 * configuration lives in a lazily created singleton, including app IDs, channel config, init and
 * menu models, pay info, location and meta data. getInstance(Application) must run first, because
 * getInstance() throws until it has. The logged-in user is kept in memory and mirrored to
 * SharedPreferences as an encrypted JSON string. setUserModel writes that string, getUserModel
 * reads it back when the field is empty, and clearUserInfo removes it. All preference and
 * device-id access goes through getApplicationContext, which needs the Activity passed to
 * setGameActivity.
 */
package com.solvivik.union.sdk.service_manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import com.solvivik.union.sdk.project_util.utils.ChannelConfig;
import com.solvivik.union.sdk.project_util.utils.DeviceIdStore;
import com.solvivik.union.sdk.project_util.utils.LogUtils;
import com.solvivik.union.sdk.project_util.utils.SharePreferenceUtils;
import com.solvivik.union.sdk.project_util.utils.crypto.DataDecryptor;
import com.solvivik.union.sdk.project_util.utils.crypto.ObfuscatedKeys;
import com.solvivik.union.sdk.service_manager.module_account.model.UserModel;
import com.solvivik.union.sdk.service_manager.module_init.model.InitModel;
import com.solvivik.union.sdk.service_manager.module_init.model.MenuItemModel;
import com.solvivik.union.sdk.service_manager.module_purchase.model.PayInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApplicationCache {
    public static final int FLOAT_LEFT = 0x3E9;
    public static final int FLOAT_RIGHT = 0x3EA;
    public static final String SDK_VERSION = "3.1.0";
    public static final int UPDATE_MENU_TIME = 300000;
    public static final String ZIP_VERSION = "1.0.0";
    public static boolean isInited = false;
    public static boolean isLogined = false;
    public static boolean isLogouted = false;
    /**
     * This field is static, so it is shared beyond the instance. clear() resets it to null, after
     * which getApplicationContext throws NullPointerException until setGameActivity runs again.
     */
    private static Activity mActivity = null;
    /**
     * volatile is what lets the double-checked locking in getInstance(Application) publish a fully
     * constructed instance to other threads.
     */
    private static volatile ApplicationCache mInstance = null;
    private static String mUserUrl = "";
    private static String mPayUrl = "";
    private static String mUrl = "";
    private String appID;
    private String backupUserToken;
    private ChannelConfig mChannelConfig;
    private boolean isPortrait;
    private Application mAppContext = null;
    private String mWXAppid;
    private UserModel mUserModel;
    private PayInfo mGamePayInfo;
    private InitModel mInitModel;
    private ArrayList<MenuItemModel> mMenuItems;
    private Location mLocation;
    private Bundle metaData;
    private String mQQAppid;
    private String mZipVersion;
    private boolean isTokenLogin = false;
    private boolean isSandBoxEnv = false;
    /**
     * Cache for readFirstInstall; null means it has not been read yet.
     */
    private String firstInstallFlag;

    private ApplicationCache(Application app) {
        appID = "";
        mAppContext = app;
    }

    /**
     * Throws instead of creating the instance, because creation needs an Application.
     */
    public static ApplicationCache getInstance() {
        if (mInstance == null) {
            throw new RuntimeException("get(Context) never called");
        }
        return mInstance;
    }

    /**
     * Only the first call's Application is kept. Later calls return the existing instance and
     * ignore their argument.
     */
    public static ApplicationCache getInstance(Application app) {
        if (mInstance == null) {
            synchronized (ApplicationCache.class) {
                if (mInstance == null) {
                    mInstance = new ApplicationCache(app);
                }
            }
        }
        return mInstance;
    }

    public static String getUrl() {
        return mUrl;
    }

    public static void setUrl(String url) {
        ApplicationCache.mUrl = url;
    }

    public static String getmPayUrl() {
        return mPayUrl;
    }

    public static void setmPayUrl(String mPayUrl) {
        ApplicationCache.mPayUrl = mPayUrl;
    }

    public static String getmUserUrl() {
        return mUserUrl;
    }

    public static void setmUserUrl(String mUserUrl) {
        ApplicationCache.mUserUrl = mUserUrl;
    }

    /**
     * Reads the preference map, decrypts the stored user string and builds a UserModel from the
     * JSON. It returns null when the entry is absent or any step fails. The result is not stored
     * in mUserModel, so every getUserModel call made while the field is null reads and decrypts
     * again.
     */
    private UserModel readInfo() {
        try {
            Map<String, ?> map = SharePreferenceUtils.readFromSharedPreferences(getApplicationContext(), ObfuscatedKeys.decode("sdkInfo"));
            String userEncode = (String) map.get(ObfuscatedKeys.decode("mUserModel"));
            if (!TextUtils.isEmpty(userEncode)) {
                userEncode = DataDecryptor.decrypt(userEncode, "KEY_PLACEHOLDER_");
                UserModel model = new UserModel();
                model.createModelFromJsonObject(new JSONObject(userEncode));
                return model;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The text encrypted is mUserModel's toString, which setUserModel assigns just before this
     * call. With a null model, an empty map is passed to saveToSharedPreferences.
     */
    private void saveInfo(UserModel model) {
        try {
            HashMap<String, String> map = new HashMap<>();
            if (model != null) {
                String userEncrypt = DataDecryptor.encrypt(this.mUserModel.toString(), "KEY_PLACEHOLDER_");
                map.put(ObfuscatedKeys.decode("mUserModel"), userEncrypt);
            }
            SharePreferenceUtils.saveToSharedPreferences(getApplicationContext(), ObfuscatedKeys.decode("sdkInfo"), map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops only the in-memory user and the activity. The persisted user stays, so getUserModel
     * can still restore it once an activity is set.
     */
    public void clear() {
        mUserModel = null;
        mActivity = null;
    }

    public void clearUserInfo() {
        try {
            mUserModel = null;
            String key = ObfuscatedKeys.decode("sdkInfo");
            String item = ObfuscatedKeys.decode("mUserModel");
            // The field is nulled before this removal, and the removal prevents the next
            // getUserModel from reloading the old user.
            SharePreferenceUtils.remove(getApplicationContext(), key, item);
            getUserModel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public Context getApplication() {
        return mAppContext;
    }

    /**
     * Derived from the current activity, unlike getApplication, which returns the Application
     * stored at construction.
     */
    public Context getApplicationContext() {
        return mActivity.getApplicationContext();
    }

    public String getBackupUserToken() {
        return backupUserToken;
    }

    public void setBackupUserToken(String backupUserToken) {
        this.backupUserToken = backupUserToken;
    }

    /**
     * Read once and then cached. The value is "1" until saveFirstInstall stores and caches "0".
     */
    public String getFirstInstallFlag() {
        if (firstInstallFlag == null) {
            firstInstallFlag = readFirstInstall();
        }
        return firstInstallFlag;
    }

    public PayInfo getGamePayInfo() {
        return mGamePayInfo;
    }

    public void setGamePayInfo(PayInfo mGamePayInfo) {
        this.mGamePayInfo = mGamePayInfo;
    }

    public Activity getmActivity() {
        return mActivity;
    }

    public void setGameActivity(Activity activity) {
        ApplicationCache.mActivity = activity;
    }

    public InitModel getInitModel() {
        return mInitModel;
    }

    public void setInitModel(InitModel mInitModel) {
        this.mInitModel = mInitModel;
    }

    public Location getLocation() {
        return mLocation;
    }

    public void setLocation(Location location) {
        this.mLocation = location;
    }

    public ArrayList<MenuItemModel> getMenuItems() {
        return mMenuItems;
    }

    public void setMenuItems(ArrayList<MenuItemModel> menuItems) {
        this.mMenuItems = menuItems;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    public void setMetaData(Bundle metaData) {
        this.metaData = metaData;
    }

    public String getQQAppid() {
        return mQQAppid;
    }

    public void setQQAppid(String qQAppid) {
        mQQAppid = qQAppid;
    }

    public String getSDKVersion() {
        return SDK_VERSION;
    }

    /**
     * Tries the key-only DeviceIdStore read first and falls back to the context-based read.
     * Returns null if both give null or an exception occurs.
     */
    public String getUdid() {
        String udid = null;
        try {
            String key = ObfuscatedKeys.decode("deviceInfoUdid");
            udid = DeviceIdStore.read(key);
            if (udid != null) {
                return udid;
            }
            udid = DeviceIdStore.read(getApplicationContext(), key);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return udid;
    }

    /**
     * Goes through getUserModel, so it can load the user from preferences. It calls getUserModel
     * twice, which can mean two reads. getUserId below checks only the in-memory field.
     */
    public String getUid() {
        if (getUserModel() != null) {
            return getUserModel().getUserId();
        }
        return "";
    }

    public String getUserId() {
        if (mUserModel == null) {
            return "";
        }
        return mUserModel.getUserId();
    }

    /**
     * The log line records whether the user came from memory or from preferences.
     */
    public UserModel getUserModel() {
        if (mUserModel != null) {
            LogUtils.e("=====", "mUserModel登录");
            return mUserModel;
        }
        LogUtils.e("=====", "readInfo()登录");
        return readInfo();
    }

    /**
     * The field is set before saveInfo, because saveInfo encrypts the field rather than its
     * argument.
     */
    public void setUserModel(UserModel mUserModel) {
        this.mUserModel = mUserModel;
        saveInfo(mUserModel);
    }

    public String getWXAppId() {
        return mWXAppid;
    }

    public void setWXAppId(String mWXAppid) {
        this.mWXAppid = mWXAppid;
    }

    public String getZipVersion() {
        return mZipVersion;
    }

    public void setZipVersion(String mZipVersion) {
        this.mZipVersion = mZipVersion;
    }

    public boolean isPortrait() {
        return isPortrait;
    }

    public void setPortrait(boolean isPortrait) {
        this.isPortrait = isPortrait;
    }

    public boolean isSandBoxEnv() {
        return isSandBoxEnv;
    }

    public void setSandBoxEnv(boolean isSandBoxEnv) {
        this.isSandBoxEnv = isSandBoxEnv;
    }

    public boolean isTokenLogin() {
        return isTokenLogin;
    }

    public void setTokenLogin(boolean isTokenLogin) {
        this.isTokenLogin = isTokenLogin;
    }

    /**
     * A missing or empty entry, or any error, gives "1". Otherwise the stored text is returned,
     * for example "0" after saveFirstInstall.
     */
    public String readFirstInstall() {
        try {
            String key = ObfuscatedKeys.decode("appInstallInfo");
            String cache = SharePreferenceUtils.getString(getApplicationContext(), key);
            if (TextUtils.isEmpty(cache)) {
                return "1";
            }
            return cache;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "1";
    }

    public void saveFirstInstall() {
        try {
            String key = ObfuscatedKeys.decode("appInstallInfo");
            SharePreferenceUtils.save(getApplicationContext(), key, "0");
            firstInstallFlag = "0";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the id to both stores. If the first write throws, the second is skipped.
     */
    public void saveUdid(String id) {
        try {
            String key = ObfuscatedKeys.decode("deviceInfoUdid");
            DeviceIdStore.write(key, id);
            DeviceIdStore.write(getApplicationContext(), key, id);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public ChannelConfig getmChannelConfig() {
        return mChannelConfig;
    }

    public void setmChannelConfig(ChannelConfig mChannelConfig) {
        this.mChannelConfig = mChannelConfig;
    }

}
