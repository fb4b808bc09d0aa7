/*
 * Finds working API hosts and sends the SDK's HTTP requests, with a few bitmap and hex helpers. A
 * request through post first checks whether ServerConfig already holds a user API host list. If it
 * does not, getUrlFromCDNA fetches an encrypted config from the first prefix path and falls back
 * to the second. parseCdnUrl decrypts that config and stores the uapi, papi and capi lists and the
 * "wu" host in ServerConfig, and then postData sends the request on the main thread behind a
 * loading dialog. A second route, getUrlFromCDN with checkDomainName and sendPost, tries prefix
 * paths and then API hosts one at a time on background threads, using a per-attempt AtomicInteger
 * status (200, 100 or 400) that the worker thread waits on.
 */
package com.solvivik.union.sdk.service_manager.utils.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.solvivik.union.sdk.project_mm.web_ui.view.LoadingDialog;
import com.solvivik.union.sdk.project_util.http.HttpManager;
import com.solvivik.union.sdk.project_util.http.listeners.HttpListener;
import com.solvivik.union.sdk.project_util.utils.AssetUtil;
import com.solvivik.union.sdk.project_util.utils.ChannelConfig;
import com.solvivik.union.sdk.project_util.utils.DeviceInfo;
import com.solvivik.union.sdk.project_util.utils.LogUtils;
import com.solvivik.union.sdk.project_util.utils.NetworkUtils;
import com.solvivik.union.sdk.project_util.utils.SharePreferenceUtils;
import com.solvivik.union.sdk.project_util.utils.crypto.DataDecryptor;
import com.solvivik.union.sdk.project_util.utils.crypto.DesUtils;
import com.solvivik.union.sdk.project_util.utils.thread.ThreadUtil;
import com.solvivik.union.sdk.service_manager.ApplicationCache;
import com.solvivik.union.sdk.service_manager.utils.ServerConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联运SDK接口请求管理类
 */
public class UnionHttpManager {

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a reference to an
     * instance that is not fully constructed.
     */
    private static volatile UnionHttpManager mInstance;
    /**
     * Filled by addDefaultParams and never cleared, so each call overwrites the same keys in place
     * and the map keeps the values of the latest call.
     */
    private HashMap<String, String> baseParamMap;
    private String rsaRequestString = null;


    /**
     * The unlocked null check skips synchronization once the instance exists, and the second check
     * inside the lock stops two racing threads from each creating one.
     */
    public static UnionHttpManager getInstance() {
        if (mInstance == null) {
            synchronized (UnionHttpManager.class) {
                if (mInstance == null) {
                    mInstance = new UnionHttpManager();
                }
            }
        }
        return mInstance;
    }

    private UnionHttpManager() {
        baseParamMap = new HashMap<>();
    }

    /**
     * Expects ApplicationCache to already hold the channel config and an activity, because the
     * context is used for preferences, the channel and the package name. If the config is missing,
     * it logs and returns, leaving the map as it was.
     */
    private void addDefaultParams() {
        ChannelConfig channelConfig = ApplicationCache.getInstance().getmChannelConfig();
        Context context = ApplicationCache.getInstance().getmActivity();
        if (channelConfig == null) {
            LogUtils.e("基础参数channelConfig为空");
            return;
        }
        // Falls back to "1.0.0" when the channel config has no SDK version, or an empty one.
        String sdkVer = channelConfig.getString("Union_SDK_VERSION");
        if (TextUtils.isEmpty(sdkVer)) {
            sdkVer = "1.0.0";
        }

        // A client version saved in preferences takes priority, and the channel config value is
        // used only when that saved value is empty.
        String clientVersion = SharePreferenceUtils.getString(context, "Client_VERSION");
        if (TextUtils.isEmpty(clientVersion)) {
            clientVersion = channelConfig.getString("Client_VERSION");
        }
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        // Integer config values become decimal strings by concatenation, for example 1024 becomes
        // "1024".
        baseParamMap.put("appId", channelConfig.getInt("Union_APPID") + "");
        baseParamMap.put("sdkId", channelConfig.getInt("Union_SDK_ID") + "");
        baseParamMap.put("sdkVer", sdkVer);
        baseParamMap.put("clientVersion", clientVersion);
        LogUtils.e("当前时间:" + System.currentTimeMillis());
        baseParamMap.put("source", AssetUtil.getChannel(context, "d1d84ffc614fef50"));
        baseParamMap.put("appVerNum", deviceInfo.getAppVerNum());
        baseParamMap.put("appVersion", deviceInfo.getAppVersion());
        baseParamMap.put("bundleId", context.getPackageName());
        baseParamMap.put("sourceVer", ApplicationCache.getInstance().getZipVersion());
        baseParamMap.put("udid", deviceInfo.getUdid());
        baseParamMap.put("imei", deviceInfo.getImei());
        baseParamMap.put("imsi", deviceInfo.getImsi());
        baseParamMap.put("platform", "1");// 平台(1: Android)
        baseParamMap.put("mac", deviceInfo.getMac());
        // Captured when the parameters are built, in epoch milliseconds, so it marks map
        // construction time rather than send time.
        baseParamMap.put("requestTime", System.currentTimeMillis() + "");
        baseParamMap.put("netType", NetworkUtils.getNetworkType(context));
        baseParamMap.put("sysVer", deviceInfo.getSysVersion());
        baseParamMap.put("phoneModel", deviceInfo.getPhoneModel());
        baseParamMap.put("carrierName", deviceInfo.getCarrierName());
        // Width and height joined by an asterisk, for example 1080*1920.
        baseParamMap.put("resolution", deviceInfo.getScreenWidth() + "*" + deviceInfo.getScreenHeight());
        // Location fields are always sent present but empty.
        baseParamMap.put("country", "");
        baseParamMap.put("province", "");
        baseParamMap.put("city", "");
        baseParamMap.put("district", "");
        baseParamMap.put("street", "");
        baseParamMap.put("address", "");
        baseParamMap.put("locationDescribe", "");
        baseParamMap.put("longitude", "");
        baseParamMap.put("latitude", "");
        // Encodes the sandbox flag as "1" when set and "0" otherwise.
        baseParamMap.put("sandBoxEnv", ApplicationCache.getInstance().isSandBoxEnv() ? "1" : "0");
    }

    /**
     * 获取手机CDN配置的服务器列表
     */
    private void getUrlFromCDN(final int type, final JSONObject jsonObject, final UnionHttpListener listener) {
        // When there are no prefix paths, no thread starts and the listener is never called.
        final String[] cdnUrl = ServerConfig.getInstance().getPrefixPaths();
        if (cdnUrl != null) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // Only the final path is passed isLast=true, so the listener's onFail fires at
                    // most once, after every path has failed.
                    for (int i = 0; i < cdnUrl.length; i++) {
                        // A fresh flag per attempt starts at 0, so a result from an earlier path
                        // can't end this attempt's wait.
                        AtomicInteger isUsable = new AtomicInteger();
                        if (i == cdnUrl.length - 1) {
                            getUrlFromCDN(cdnUrl[i], isUsable, true, type, jsonObject, listener);
                        } else {
                            getUrlFromCDN(cdnUrl[i], isUsable, false, type, jsonObject, listener);
                        }
                        // Spins until the HTTP callback writes 200 or 400, which makes the
                        // attempts run strictly one after another on this thread.
                        while (isUsable.get() != 200 && isUsable.get() != 400) {
                        }
                        // With three paths where the first fails (400) and the second succeeds
                        // (200), the loop breaks and the third path is never requested.
                        if (isUsable.get() == 200) {
                            LogUtils.e("请求域名都成功了");
                            LogUtils.e("cdn得到的域名有：" + cdnUrl[i]);
                            break;
                        } else {
                            LogUtils.e("cdn得到的域名有：" + cdnUrl[i]);
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * A non-success reply is routed through onFailure, so it sets 400 and is reported just like a
     * network error.
     */
    final synchronized void getUrlFromCDN(String url, final AtomicInteger isUsable, final boolean isLast, final int type, final JSONObject jsonObject, final UnionHttpListener listener) {
        HttpManager.get(url, new HttpListener() {

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                isUsable.set(400);
                if (isLast) {
                    LogUtils.e("所有的cdn地址不可用");
                    listener.onFail(type, errorMsg, null);
                } else {
                    LogUtils.e("cdn地址请求失败");
                }
            }

            @Override
            public void onSuccess(int code, String response) {
                // Only code 1 with a non-empty body counts as a usable prefix path.
                if (code == 1 && !TextUtils.isEmpty(response)) {
                    Log.e("====c", "cdn得到的域名有：");
                    // The flag is set before checkDomainName starts, so the waiting loop stops
                    // here while the host check continues on its own thread.
                    isUsable.set(200);
                    checkDomainName(response, type, jsonObject, listener);
                } else {
                    onFailure(code, response);
                }
            }
        });
    }

    /**
     * 检测域名是否可用
     *
     * @param response 返回信息
     */

    final void checkDomainName(final String response, final int type, final JSONObject jsonObject, final UnionHttpListener listener) {
        // Runs on a new thread because it waits on each host attempt in turn. An empty response
        // returns without calling the listener.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    LogUtils.e("检测域名");
                    JSONObject object = null;
                    JSONArray array = null;
                    final AtomicInteger isUsable = new AtomicInteger();
                    if (!TextUtils.isEmpty(response)) {
                        object = new JSONObject(response);
                    } else {
                        return;
                    }

                    // Type 3001 picks the "papi" hosts and type 1001 picks "uapi". Type 3000 reads
                    // "uapi" but matches neither strict comparison at the store step, so only the
                    // generic URL is saved.
                    if (type > 3000) {
                        array = object.getJSONArray("papi");
                    } else {
                        array = object.getJSONArray("uapi");
                    }

                    for (int i = 0; i < array.length(); i++) {
                        // Reset before each host so the wait below depends only on the current
                        // attempt.
                        isUsable.set(0);
                        // Each host entry gets "/sdk/api" appended, and the request params are
                        // posted to that full URL.
                        String url = array.getString(i) + "/sdk/api";
                        if (i == array.length() - 1) {
                            sendPost(url, type, isUsable, jsonObject, listener, true);
                            LogUtils.e("=====yuming", "检测域名中1");
                        } else {
                            sendPost(url, type, isUsable, jsonObject, listener, false);
                            LogUtils.e("=====yuming", "检测域名中2");
                        }
                        // 100 means the post succeeded and its data decrypted, and 400 means this
                        // host failed.
                        while (isUsable.get() != 100 && isUsable.get() != 400) {
                        }
                        if (isUsable.get() == 100) {
                            LogUtils.e("=====yuming", "检测域名成功，跳出循环");
                            // The working URL is stored as the general URL and also as the pay or
                            // user URL, depending on the type range.
                            ApplicationCache.setUrl(url);
                            if (type > 3000 && !"".equals(url)) {
                                ApplicationCache.setmPayUrl(url);
                            } else if (type < 3000 && !"".equals(url)) {
                                ApplicationCache.setmUserUrl(url);
                            }
                            return;
                        } else {
                            continue;
                        }
                    }
                    // Reached when every host failed. The last sendPost already reported the
                    // failure, so nothing more is sent to the listener.
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.e("检测域名失败");
                    listener.onFail(type, e + "", null);
                }
            }
        }.start();
    }


    /**
     * 发送请求
     *
     * @param url      请求URL
     * @param type     请求方式(user,pay)
     * @param listener 请求回调监听类
     */
    final void sendPost(final String url, final int type, final AtomicInteger isUsable, JSONObject params, final UnionHttpListener listener, final boolean isLast) {
        HttpManager.post(url, params, new HttpListener() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // Setting 400 releases the waiting loop in checkDomainName so it moves on to the
                // next host.
                isUsable.set(400);
                if (isLast) {
                    listener.onFail(errorCode, errorMsg + "", null);
                }
            }

            @Override
            public void onSuccess(final int code, final String response) {
                // The reply's "data" string is decrypted and parsed as JSON before it goes to the
                // listener.
                if (code == 1) {
                    try {
                        Log.e("====域名可用", "cdn得到的域名有：");
                        LogUtils.e("检测域名成功后的请求URL：" + url);
                        LogUtils.e("检测域名成功后的请求参数：" + params.toString());
                        JSONObject jsonObject = new JSONObject(response);
                        String data = jsonObject.getString("data");
                        data = DataDecryptor.decrypt(data);
                        JSONObject json = new JSONObject(data);
                        // Set only after decryption and parsing succeed, so a reply that can't be
                        // decoded never marks the host usable. It is set before the listener call
                        // so the waiting thread is released.
                        isUsable.set(100);
                        listener.onSuccess(type, json, null);
                    } catch (Exception e) {
                        // Any exception in decoding, including from the listener's onSuccess,
                        // counts this host as failed.
                        isUsable.set(400);
                        if (isLast) listener.onFail(type, e + "", null);
                    }
                } else {
                    onFailure(code, response);
                }
            }
        });
    }


    /**
     * A null or empty user host list triggers the CDN lookup first. A failed lookup reaches the
     * caller's listener with obj as its extra, and a successful one continues into postData.
     */
    public void post(final int type, final HashMap<String, String> map, final Object obj, final UnionHttpListener listener) {
        if (ServerConfig.getInstance().getFirstList() == null || ServerConfig.getInstance().getFirstList().size() == 0) {
            getUrlFromCDNA(new UnionHttpListener() {
                @Override
                public void onSuccess(int code, JSONObject response, Object cdnExtra) {
                    postData(type, map, obj, listener);
                }

                @Override
                public void onFail(int code, String response, Object cdnExtra) {
                    listener.onFail(code, response, obj);
                }
            });
        } else {
            postData(type, map, obj, listener);
        }
    }

    /**
     * @param type     请求数据类型
     * @param map      请求参数
     * @param obj      请求附加数据
     * @param listener 请求返回回调
     */
    public void postData(final int type, final HashMap<String, String> map, final Object obj, final UnionHttpListener listener) {
        if (ThreadUtil.isMainThread()) {
            LoadingDialog.showDefaultLoading();
            new UnionHttp(type, map, obj, listener).startRequest();
        } else {
            ThreadUtil.executeOnMain(new Runnable() {
                @Override
                public void run() {
                    LoadingDialog.showDefaultLoading();
                    new UnionHttp(type, map, obj, listener).startRequest();
                }
            });
        }
    }


    /**
     * 获取手机CDN配置的服务器列表（优先尝试请求主域名）
     */
    public void getUrlFromCDNA(final UnionHttpListener listener) {

        // Requires at least two prefix paths, since the fallback reads index 1. A network failure,
        // an empty body or a config that can't be parsed all move on to the second path.
        HttpManager.get(ServerConfig.getInstance().getPrefixPaths()[0], new HttpListener() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                getUrlFromCDNB(listener);
            }

            @Override
            public void onSuccess(int code, String response) {
                if (TextUtils.isEmpty(response) || !parseCdnUrl(response)) {
                    getUrlFromCDNB(listener);
                } else {
                    // Success carries Integers.CDN as its code and no response object, because the
                    // parsed hosts are already stored in ServerConfig.
                    listener.onSuccess(Integers.CDN, null, null);
                }
            }
        });
    }

    public void getUrlFromCDNB(final UnionHttpListener listener) {
        // The last CDN attempt, so every failure here goes straight to the listener.
        HttpManager.get(ServerConfig.getInstance().getPrefixPaths()[1], new HttpListener() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                listener.onFail(errorCode, errorMsg, null);
            }

            @Override
            public void onSuccess(int code, String response) {
                if (TextUtils.isEmpty(response) || !parseCdnUrl(response)) {
                    listener.onFail(code, response, null);
                } else {
                    listener.onSuccess(Integers.CDN, null, null);
                }
            }
        });
    }

    /**
     * Only a JSONException becomes false, and any other exception passes to the caller. The lists
     * are stored one after another, so if "papi" is missing the "uapi" list is already saved when
     * false is returned.
     */
    final Boolean parseCdnUrl(String response) {
        boolean result = true;
        try {
            String json = DesUtils.decrypt(response);
            JSONObject jsonObject = new JSONObject(json);
            // The config block keyed by this app's package name is used if present, and "default"
            // otherwise.
            String packageName = ApplicationCache.getInstance().getmActivity().getPackageName();
            JSONObject appConfig = null;
            if (!TextUtils.isEmpty(packageName)) {
                appConfig = jsonObject.optJSONObject(packageName);
            }
            if (appConfig == null) {
                appConfig = jsonObject.optJSONObject("default");
            }
            JSONArray firstArray = appConfig.getJSONArray("uapi");
            ArrayList<String> firstList = new ArrayList<String>();

            for (int i = 0; i < firstArray.length(); i++) {
                firstList.add(firstArray.getString(i));
            }

            ServerConfig.getInstance().setFirstList(firstList);

            JSONArray secondArray = appConfig.getJSONArray("papi");
            ArrayList<String> secondList = new ArrayList<String>();

            for (int i = 0; i < secondArray.length(); i++) {
                secondList.add(secondArray.getString(i));
            }

            ServerConfig.getInstance().setSecondList(secondList);

            JSONArray thirdArray = appConfig.getJSONArray("capi");
            ArrayList<String> thirdList = new ArrayList<String>();

            for (int i = 0; i < thirdArray.length(); i++) {
                thirdList.add(thirdArray.getString(i));
            }

            ServerConfig.getInstance().setThirdList(thirdList);


            // The "wu" value is required, and a missing key throws and makes the method return
            // false.
            String hostUrl = appConfig.getString("wu");
            ServerConfig.getInstance().setHostUrl(hostUrl);
        } catch (JSONException e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 压缩并按比例缩放Bitmap
     *
     * @param bm
     * @return
     */
    @SuppressLint("NewApi")
    private Bitmap compressScale(Bitmap bm) {
        // Encodes at full JPEG quality first to measure the byte size.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        // 判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
        if ((baos.toByteArray().length / 1024) > 1024) {
            baos.reset();
            bm.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        }

        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this decode returns no pixels and only fills outWidth and
        // outHeight.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 480f;
        float ww = 320f;
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;//be=1表示不缩放
        // A 1280x720 image gives 1280/320 = 4, and a 720x1280 image gives 1280/480 = 2.66,
        // truncated to 2. A square image keeps 1, and the decoder may round the sample size down
        // to a power of two.
        if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0) {
            be = 1;
        }
        newOpts.inSampleSize = be;//设置缩放比例
        // 开始压缩图片，注意此时已经把options.inJustDecodeBounds 设回false了
        isBm = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        return bitmap;
    }

    /**
     * Returns null for null, for empty or odd-length input after trimming, and for any pair that
     * isn't hex. For example, "0aFF" becomes two bytes, 10 and -1.
     */
    public static byte[] hex2byte(String hexString) {
        byte[] bytes = null;
        if (hexString == null)
            return null;
        hexString = hexString.trim();
        int length = hexString.length();
        if ((length == 0) || (length % 2 == 1))
            return null;
        bytes = new byte[length / 2];
        try {
            int index = 0;
            while (index < hexString.length()) {
                // The "0X" prefix makes Integer.decode read each two-character pair as
                // hexadecimal.
                int value = Integer.decode("0X" + hexString.substring(index, index + 2)).intValue();
                // The cast keeps the low eight bits, so 255 is stored as -1.
                bytes[(index / 2)] = ((byte) value);
                index += 2;
            }
            return bytes;
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Decodes with Base64 flag 0, the default mode, and returns null when the text isn't valid
     * Base64 or the bytes aren't a decodable image.
     */
    private Bitmap stringToBitmap(String string) {
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(string, 0);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
