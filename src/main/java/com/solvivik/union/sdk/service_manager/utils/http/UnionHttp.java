/*
 * Builds, signs and posts one request to a server API chosen by a numeric action code, then
 * reports the parsed reply to a listener. startRequest merges the device and channel fields from
 * getDefaultParams with the caller's map, signs the result with createSign, and sends it as a JSON
 * string under "data" next to the action code. The URL is the entry at apiUrlIndex in the list
 * that apiUrls picks for the action code. If a send fails while the network status is
 * non-negative, the index advances and the request is rebuilt and resent to the next address. A
 * reply with code 1 hands its parsed "data" object to the listener.
 */
package com.solvivik.union.sdk.service_manager.utils.http;

import android.content.Context;
import android.text.TextUtils;

import com.solvivik.union.sdk.project_mm.web_ui.view.LoadingDialog;
import com.solvivik.union.sdk.project_util.http.HttpManager;
import com.solvivik.union.sdk.project_util.http.listeners.HttpListener;
import com.solvivik.union.sdk.project_util.utils.AssetUtil;
import com.solvivik.union.sdk.project_util.utils.ChannelConfig;
import com.solvivik.union.sdk.project_util.utils.DeviceInfo;
import com.solvivik.union.sdk.project_util.utils.LogUtils;
import com.solvivik.union.sdk.project_util.utils.NetworkUtils;
import com.solvivik.union.sdk.project_util.utils.SharePreferenceUtils;
import com.solvivik.union.sdk.project_util.utils.crypto.ObfuscatedKeys;
import com.solvivik.union.sdk.service_manager.ApplicationCache;
import com.solvivik.union.sdk.service_manager.utils.ServerConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionHttp {

    /**
     * Used three ways: it is sent as the "action" value, it selects the address list, and it is
     * handed back in every listener callback.
     */
    int apiType = 0; //API类型

    /**
     * Caller fields. They are applied after the defaults, so a caller key with the same name
     * replaces the default value.
     */
    private HashMap<String, String> paramsMap;
    UnionHttpListener listener;
    /**
     * Handed back unchanged with each onSuccess or onFail call, so a caller can match replies to
     * requests.
     */
    Object extra;

    public UnionHttp(int apiType,
                     HashMap<String, String> paramsMap,
                     Object extra,
                     UnionHttpListener listener) {
        this.apiType = apiType;
        this.paramsMap = paramsMap;
        this.extra = extra;
        this.listener = listener;

    }


    /**
     * 获取地址列表
     *
     */
    final ArrayList<String> apiUrls() {
        // Values above 4000 use the third list, 3001 to 4000 the second, and anything up to 3000
        // the first. For example, 4001 selects the third, 4000 the second and 3000 the first.
        if (apiType > 4000) {
            return ServerConfig.getInstance().getThirdList();
        } else if (apiType > 3000) {
            return ServerConfig.getInstance().getSecondList();
        } else {
            return ServerConfig.getInstance().getFirstList();
        }
    }

    /**
     * Starts at 0 and is raised only in onFailure, so a retry on the same instance continues from
     * the next address.
     */
    int apiUrlIndex = 0;        //地址索引

    /**
     * 创建签名 sign
     */
    public static String createSign(HashMap<String, String> map) {

        // Builds a key=value string joined by "&" from the map in sorted key order, skipping
        // "sign" and null or empty values. The app key is then appended. For {b:"2", a:"1", c:""}
        // the input to encode is "a=1&b=2" followed directly by the app key.
        StringBuffer stringBuffer = new StringBuffer();
        Set<String> entries = map.keySet();
        List<String> list = new ArrayList<>(entries);
        // Sorting makes the string independent of HashMap iteration order, so the same fields
        // always give the same signature.
        Collections.sort(list);
        for (int i = 0; i < list.size(); i++) {
            String key = list.get(i);
            String value = map.get(key);
            // Skipping "sign" means the result does not change if the map already holds a sign
            // field.
            if (value != null && !"sign".equals(key) && !"".equals(value)) {
                // Only the first pair goes in without a leading "&".
                if ("".equals(stringBuffer.toString())) {
                    stringBuffer.append(key + "=" + value);
                } else {
                    stringBuffer.append("&" + key + "=" + value);
                }
            }
        }
        // The key is appended with no separator after the last pair.
        stringBuffer.append(ServerConfig.getInstance().getAppKey());

        // If encode throws, the method returns this empty string as the signature.
        String sign = "";
        try {
            sign = ObfuscatedKeys.encode(stringBuffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }

    /**
     * 获取默认参数
     *
     */
    private HashMap<String, String> getDefaultParams() {
        // Returns a new map on each call, so requests never share default values.
        HashMap<String, String> paramsMap = new HashMap<>();
        ChannelConfig channelConfig = ApplicationCache.getInstance().getmChannelConfig();
        // With no channel config the map stays empty, and startRequest then signs and sends only
        // the caller's fields.
        if (channelConfig == null) {
            LogUtils.e("\u57fa\u7840\u53c2\u6570channelConfig\u4e3a\u7a7a");
            return paramsMap;
        }
        Context context = ApplicationCache.getInstance().getmActivity();

        String unionSdkVersion = channelConfig.getString("Union_SDK_VERSION");
        if (TextUtils.isEmpty(unionSdkVersion))
            unionSdkVersion = "1.0.0";

        // A value stored in preferences takes priority, and the channel config is used only when
        // that value is empty.
        String clientVersion = SharePreferenceUtils.getString(context, "Client_VERSION");
        if (TextUtils.isEmpty(clientVersion)) {
            clientVersion = channelConfig.getString("Client_VERSION");
        }
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        paramsMap.put("appId", "" + channelConfig.getInt("Union_APPID"));                              // 应用ID
        paramsMap.put("sdkId", "" + channelConfig.getInt("Union_SDK_ID"));                             // 联运SDK ID
        paramsMap.put("sdkVer", unionSdkVersion);                                                      // 联运SDK版本
        paramsMap.put("clientVersion", clientVersion);                                                 // 客户端版本
        paramsMap.put("source", AssetUtil.getChannel(context, "d1d84ffc614fef50"));     // 渠道标识
        paramsMap.put("appVerNum", deviceInfo.getAppVerNum());                                                // 应用版本
        paramsMap.put("appVersion", deviceInfo.getAppVersion());
        paramsMap.put("bundleId", context.getPackageName());                                           // 包名
        paramsMap.put("sourceVer", ApplicationCache.getInstance().getZipVersion());                    // 资源包版本

        paramsMap.put("udid", deviceInfo.getUdid());
        paramsMap.put("imei", deviceInfo.getImei());
        paramsMap.put("imsi", deviceInfo.getImsi());
        paramsMap.put("oaid", deviceInfo.getOaid());
        paramsMap.put("platform", "1");                                                                 // 平台
        paramsMap.put("mac", deviceInfo.getMac());                                                    // 手机MAC地址

        // A new millisecond timestamp on each call, so a retry signs a different string than the
        // first attempt.
        paramsMap.put("requestTime", System.currentTimeMillis() + "");                                 // 毫秒时间戳
        paramsMap.put("netType", NetworkUtils.getNetworkType(context));                                    // 网络连接类型
        paramsMap.put("sysVer", deviceInfo.getSysVersion());                                                    // 系统版本号
        paramsMap.put("phoneModel", deviceInfo.getPhoneModel());                                        // 手机型号
        paramsMap.put("carrierName", deviceInfo.getCarrierName());                                      // 运营商名称
        paramsMap.put("resolution", deviceInfo.getScreenWidth() + "*" + deviceInfo.getScreenHeight());//分辨率

        // 位置信息，均为空
        paramsMap.put("country", "");
        paramsMap.put("province", "");
        paramsMap.put("city", "");
        paramsMap.put("district", "");
        paramsMap.put("street", "");
        paramsMap.put("address", "");
        paramsMap.put("locationDescribe", "");
        paramsMap.put("longitude", "");
        paramsMap.put("latitude", "");
        paramsMap.put("sandBoxEnv", ApplicationCache.getInstance().isSandBoxEnv() ? "1" : "0");              //   0 非测试、1 为测试
        paramsMap.put("isSimulator", deviceInfo.isSimulator() ? "1" : "0");                                     //  0 非模拟器、1 为模拟器

        return paramsMap;
    }


    /**
     * 开启访问
     */
    public void startRequest() {

        // Rebuilt on every attempt, including retries from onFailure, so the timestamp, network
        // type and sign are refreshed each time.
        HashMap<String, String> baseParamsMap = getDefaultParams();
        if (null != paramsMap && !paramsMap.isEmpty()) {
            baseParamsMap.putAll(paramsMap);
        }
        // The sign is computed before it is added to the map, so it covers every other non-empty
        // field.
        String sign = createSign(baseParamsMap);
        baseParamsMap.put("sign", sign);
        JSONObject jsonObject = new JSONObject(baseParamsMap);

        LogUtils.e("\u8bf7\u6c42\u53c2\u6570\uff1a" + jsonObject.toString());

        // The outer object carries only the serialized inner JSON and the action code, and is not
        // signed itself.
        HashMap<String, String> params = new HashMap<>();
        params.put("data", jsonObject.toString());

        params.put("action", Integer.toString(apiType));

        JSONObject object = new JSONObject(params);

        // apiUrls() is looked up again on each attempt, and apiUrlIndex chooses which address this
        // attempt uses.
        String url = apiUrls().get(apiUrlIndex);
        LogUtils.e("\u8bf7\u6c42\u53c2\u6570\uff1a" + object.toString() + "\u8bf7\u6c42\u5730\u5740\uff1a" + url);

        HttpManager.post(url, object, new HttpListener() {
            @Override
            public void onFailure(int errorCode, String msg) {
                LoadingDialog.dismissLoading();
                // 网络可用时依次尝试下一个地址
                if (NetworkUtils.getNetworkStatus(ApplicationCache.getInstance().getmActivity()) >= 0) {
                    // When the last address fails, the listener gets that attempt's error message.
                    apiUrlIndex = apiUrlIndex + 1;
                    if (apiUrlIndex < apiUrls().size()) {
                        startRequest();
                    } else {
                        listener.onFail(apiType, msg, extra);
                    }
                } else {
                    // A negative network status skips the remaining addresses and fails at once,
                    // with the message prefixed.
                    listener.onFail(apiType, "\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\uff1a" + msg, extra);
                }
            }

            @Override
            public void onSuccess(int code, String response) {
                // The loading dialog is closed before any branch runs, whether the reply succeeds
                // or not.
                LoadingDialog.dismissLoading();
                // Only code 1 is read here; any other code reaches onFail.
                if (code == 1) {

                    JSONObject jsonObject = null;
                    JSONObject data = null;
                    try {
                        jsonObject = new JSONObject(response);
                        // getString throws if "data" is missing, which leads to onFail. An empty
                        // string becomes an empty object, so onSuccess never gets null.
                        String jsonData = jsonObject.getString("data");
                        if (jsonData.length() == 0) {
                            data = new JSONObject();
                        } else {
                            data = new JSONObject(jsonData);
                        }

                        LogUtils.e("\u8bf7\u6c42\u6210\u529f\uff1a" + response);
                        listener.onSuccess(apiType, data, extra);

                    } catch (JSONException e) {
                        LogUtils.e("\u6570\u636e\u89e3\u6790\u5931\u8d25");
                        listener.onFail(apiType, "" + e, extra);
                    } catch (Exception e) {
                        LogUtils.e("\u6570\u636e\u89e3\u6790\u5931\u8d25");
                        listener.onFail(apiType, "" + e, extra);
                    }

                } else {
                    listener.onFail(apiType, response, extra);
                }
            }
        });

    }
}
