/*
 * Bridges the game's native layer and the SDKAPI singleton: the LP_ methods called through
 * UnionInterface forward login, payment, role submission and UI requests to the SDK, and results
 * go back as JSON strings through NativeSDKInterface or ConchJNI.RunJS. LP_sendMessageToPlatform
 * is the string-keyed dispatcher that routes "init", "subRole", "userCenter" and similar messages
 * to the matching methods. LP_SdkInit must run before the other SDK calls, since it installs the
 * global listener that later routes logout and real-name events to hadleLogout and handleRealName.
 * Real-name results are kept in static fields that the static getters read back, so all instances
 * share that state.
 */
package eldetia.game.Market;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solvivik.union.sdk.api.SDKAPI;
import com.solvivik.union.sdk.project_util.base_interface.CallBackListener;
import com.solvivik.union.sdk.service_manager.module_account.model.UserExtraData;
import com.solvivik.union.sdk.service_manager.module_purchase.model.PayInfo;
import com.zalrilin.dzz.NativeInterface;
import com.zalrilin.dzz.NativeSDKInterface;
import com.zalrilin.dzz.UnionInterface;

import java.util.UUID;

import eldetia.game.browser.ConchJNI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most callbacks from the SDK arrive asynchronously, so every result path ends in a
 * NativeSDKInterface call or a log line rather than a return value.
 */
public class SDKInterface implements UnionInterface {

    /**
     * Used both as the Activity passed to the SDK and to post work to the UI thread, so it must be
     * non-null before any method that uses it runs, or those methods throw NullPointerException.
     */
    public static Activity _mainActivity = null;
    /**
     * Filled only by handleRealName after a successful real-name callback; until then getRealName
     * reports an empty string instead of null.
     */
    public static String realName = null;
    /**
     * Holds the birth date as yyyyMMdd taken from the card number, or null when that number failed
     * the format check in extractYearMonthDayOfIdCard.
     */
    public static String ageInfo = null;
    public static boolean hasFunction(String param) {
        return true;
    }

    public static boolean isHadService() {
        return true;
    }
    /**
     * The parameter is ignored and the return value is always empty; the real-name outcome arrives
     * later through the global listener as callback type 7.
     */
    public static String callSDKFunc(String param) {
        SDKAPI.getmInstence().realNameRegister(NativeInterface.s_instance);
        return "";
    }
    public static String getSDKParam()
    {
        return "";
    }


    public static String getRealName() {
        if(realName!=null){
            return realName;
        }
        return "";
    }
    /**
     * Asks the SDK for the birthday directly rather than reading ageInfo, so it does not depend on
     * handleRealName having run.
     */
    public static String getVerifyRealName() {
        String birthday = SDKAPI.getmInstence().getBirthday();
        Log.i("LayaBox", "birthday:"+birthday);
        return  birthday;
    }

    /**
     * Returns yyyyMMdd for a valid number and null otherwise; for example "123456199001021234"
     * yields "19900102", and a string of any other length yields null.
     */
    public String extractYearMonthDayOfIdCard(String idCardNumber) {
        // 验证身份证号码是否合法
        String result = null;
        // String.matches must match the whole string, so each alternative accepts only 15 digits,
        // or 17 digits followed by a digit, x or X.
        if (idCardNumber.matches("^\\d{15}|\\d{17}[\\dxX]$")) {
            // 提取年月日信息
            if (idCardNumber.length() == 15) // a 15-digit number's year lacks its century, 19
                idCardNumber = idCardNumber.substring(0, 6) + "19" + idCardNumber.substring(6);
            // After the 15-digit case is widened to 17 characters, both formats hold the date at
            // offsets 6 to 14; for example "123456900102123" becomes "12345619900102123", giving
            // 1990, 01 and 02.
            String year = idCardNumber.substring(6, 10);
            String month = idCardNumber.substring(10, 12);
            String day = idCardNumber.substring(12, 14);
            // 构造输出字符串
            result = year + month + day;
        } else {
            System.out.println("身份证号码不匹配！");
        }
        return result;
    }


    @Override
    public void LP_Init(Context context) {
        // The argument 0 is passed to the native market initialisation as it stands.
        NativeSDKInterface.sg_initMarket(0);
    }

    @Override
    public void LP_SdkInit() {
        System.out.println("=============LP_SdkInit");
        _mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The global listener is set before init so that logout and real-name events
                // raised during or right after initialisation are not missed; other callback types
                // are only logged.
                SDKAPI.getmInstence().setGlobalCallBackLister(new CallBackListener<String>() {
                    @Override
                    public void onCallBack(int BACK_TYPE, boolean successOrFailure, String resultJson, int errorCode, String errorMsg) {
                        Log.i("LayaBox", BACK_TYPE+"|"+resultJson+"|"+errorCode+"|"+errorMsg);
                        switch (BACK_TYPE) {
                            case 4: // logout
                                hadleLogout(successOrFailure, resultJson, errorMsg);
                                break;
                            case 7: // real name
                                handleRealName(successOrFailure, resultJson, errorMsg);
                                break;
                        }
                    }
                });
                // The init outcome is only logged and nothing is reported back to the native side,
                // so callers cannot tell from here whether init succeeded.
                SDKAPI.getmInstence().init(_mainActivity, null, new CallBackListener<String>() {
                    @Override
                    public void onCallBack(int BACK_TYPE, boolean successOrFailure, String resultJson, int errorCode, String errorMsg) {
                        if (successOrFailure) {
                            Log.i("LayaBox", "init Success:" + errorCode);
                        } else {
                            Log.i("LayaBox", "init fail:" + errorCode);
                        }
                    }
                });

            }
        });

    }
    @Override
    public void LP_EnterPlatform(String param) {
        _mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {


            }
        });
    }

    @Override
    public void LP_LeavePlatform(String param) {

    }

    @Override
    public void LP_enterAccountMgr(String param) {

    }

    /**
     * The param is not read; the service screen is opened on the UI thread because the SDK shows
     * its own UI.
     */
    @Override
    public void LP_enterFeedback(String param) {
        _mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKAPI.getmInstence().showService(_mainActivity);
            }
        });
    }

    /**
     * Reached from the "userCenter" message key; the data passed in is not used.
     */
    @Override
    public void LP_enterBBS(String param) {
        _mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKAPI.getmInstence().showUserCenter(_mainActivity);
            }
        });
    }

    @Override
    public void LP_onStop(Context context) {

    }

    @Override
    public void LP_onRestart(Context context) {

    }

    @Override
    public void LP_onCreate(Context context) {

    }

    @Override
    public void LP_onResume(Context context) {

    }

    @Override
    public void LP_onPause(String param) {

    }

    @Override
    public void LP_OnDestroy() {

    }

    @Override
    public Boolean LP_onExit(String param) {
        return null;
    }

    @Override
    public int LP_canSendToDesktop(String param) {
        return 0;
    }

    @Override
    public void LP_sendToDesktop(String param) {

    }

    @Override
    public void LP_RefreshToken(String param) {

    }

    @Override
    public void LP_buyProps(String param) {

    }

    @Override
    public void LP_getUserInfo(String param) {

    }

    @Override
    public void LP_authorize(String param) {

    }

    @Override
    public void LP_enterShareAndFeed(String param) {

    }

    @Override
    public void LP_openTopicCircle(String param) {

    }

    @Override
    public void LP_getGameFriends(String param) {

    }

    @Override
    public void LP_enterInvite(String param) {

    }

    @Override
    public void LP_getAvailableLoginType(String param) {

    }

    @Override
    public void LP_setCZInfo(String param) {

    }

    @Override
    public void LP_setMarketValue(String key, String value) {

    }

    @Override
    public String LP_getMarketValue(String param) {
        return null;
    }

    @Override
    public void LP_Login(String param) {
        _mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("LayaBox", "调用sdk的登录");
                SDKAPI.getmInstence().login(_mainActivity, new CallBackListener<String>() {
                    @Override
                    public void onCallBack(int BACK_TYPE, boolean successOrFailure, String resultJson, int errorCode, String errorMsg) {
                        // The success JSON must contain all six keys read below; getString throws
                        // if any is missing, and then sg_login is never called for this attempt.
                        if (successOrFailure) {
                            Log.i("LayaBox","登录成功");
                            try {
                                Log.i("LayaBox", "login sucess" + resultJson);
                                JSONObject jsonObject = new JSONObject(resultJson);
                                String sign = jsonObject.getString("sign");
                                String userId = jsonObject.getString("userId");
                                String headImgUrl = jsonObject.getString("headImgUrl");
                                String nickName = jsonObject.getString("nickName");
                                String userAccount = jsonObject.getString("userAccount");
                                String phoneNo = jsonObject.getString("phoneNo");

                                // Renames SDK fields for the native side: sign becomes "key" and
                                // userId becomes "openid", while userType and timestamp are sent
                                // empty.
                                JsonObject loginResultObj = new JsonObject();

                                loginResultObj.addProperty("result", 0);
                                loginResultObj.addProperty("userType", "");
                                loginResultObj.addProperty("timestamp", "");
                                loginResultObj.addProperty("key", sign);
                                loginResultObj.addProperty("openid", userId);
                                loginResultObj.addProperty("headImgUrl", headImgUrl);
                                loginResultObj.addProperty("nickName", nickName);
                                loginResultObj.addProperty("userAccount", userAccount);
                                loginResultObj.addProperty("phoneNo", phoneNo);



                                NativeSDKInterface.sg_login(loginResultObj.toString());

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            //失败
                            JsonObject loginResultObj = new JsonObject();
                            loginResultObj.addProperty("result", 1);
                            NativeSDKInterface.sg_login(loginResultObj.toString());
                            Log.i("LayaBox","登录失败");
                        }
                    }
                });
            }
        });
    }

    @Override
    public void LP_Logout(String param) {
        _mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });

    }

    @Override
    public void LP_SwitchUser(String param) {
        _mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void LP_onGameEvent(String param) {

    }

    /**
     * Expects {"key": ..., "data": {...}}; "data" must be an object even for keys that ignore it,
     * otherwise JSONException is thrown before any dispatch. Unknown keys are silently dropped.
     */
    @Override
    public void LP_sendMessageToPlatform(String msg) {
        Log.d("sdkInterface", "LP_sendMessageToPlatform" + msg);
        try {
            JSONObject jsonObject = new JSONObject(msg);
            String msgKey = jsonObject.getString("key");
            JSONObject dataObj = jsonObject.getJSONObject("data");
            System.out.println("msgKey:" + msgKey);
            // "init" arrives here as a message, so LP_SdkInit can be started from the script side
            // as well as through the interface.
            if (msgKey.equals("init")) {
                LP_SdkInit();
            } else if (msgKey.equals("subRole")) {
                onSubmitRole(dataObj);
            } else if (msgKey.equals("userCenter")) {
                LP_enterBBS(dataObj.toString());
            } else if (msgKey.equals("openForum")) {
                LP_EnterPlatform(dataObj.toString());
            } else if (msgKey.equals("initAd")) {
                initAd(dataObj);
            } else if (msgKey.equals("onOpenAd")) {
                onOpenAD(dataObj);
            }else if (msgKey.equals("updateURLParams")) {
                setAPKUpdateParamsToJS();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void initAd(JSONObject dataObj) {

    }

    public void onOpenAD(JSONObject dataObj) {

    }

    /**
     * Every listed key is required: the getString calls whose values are discarded still throw
     * JSONException when the key is absent, and then nothing is submitted.
     */
    public void onSubmitRole(JSONObject rolesObj) {
        try {
            String pid = rolesObj.getString("pid");
            String levelID = rolesObj.getString("lv");
            rolesObj.getString("sex");
            String roleName = rolesObj.getString("name");
            String serverID = rolesObj.getString("sid");
            String serverName = rolesObj.getString("sname");
            // stime and ctime must be JSON numbers or numeric strings for getInt; they become the
            // role creation and level-up times.
            int stime = rolesObj.getInt("stime");
            rolesObj.getString("pname");
            rolesObj.getString("vip");
            rolesObj.getString("mType");
            String callType = rolesObj.getString("callType");
            rolesObj.getString("rType");
            String diamond = rolesObj.getString("diamond");
            int ctime = rolesObj.getInt("ctime");
            UserExtraData userExtraData = new UserExtraData();
            userExtraData.setRoleID(pid);
            userExtraData.setRoleLevel(levelID);
            userExtraData.setRoleName(roleName);
            userExtraData.setServerID(serverID);
            userExtraData.setServerName(serverName);
            userExtraData.setRoleCreateTime(stime);
            userExtraData.setRoleLevelUpTime(ctime);
            // diamond and callType arrive as strings and are parsed here; a non-numeric value
            // throws NumberFormatException, which the JSONException handler does not catch, so it
            // propagates to the caller.
            userExtraData.setMoneyNum(Integer.parseInt(diamond));
            // callType selects the SDK data type for this submission, so the same method serves
            // the different role events.
            userExtraData.setDataType(Integer.parseInt(callType));
            SDKAPI.getmInstence().submitExtraData(userExtraData, new CallBackListener<String>() {
                @Override
                public void onCallBack(int BACK_TYPE, boolean successOrFailure, String resultJson, int errorCode, String errorMsg) {
                    if (successOrFailure) {
                        Log.i("LayaBox", "提交角色信息成功" + errorCode);
                    } else {
                        Log.i("LayaBox", "提交角色信息失败" + errorCode);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a PayInfo from the JSON request and starts payment; the outcome is sent to sg_cz as
     * result 0 for success or -1 for failure.
     */
    @Override
    public void LP_CZ(String msg_param) {
        Log.i("LayaBox", "LP_CZ:" + msg_param);
        JSONObject paramObj;
        try {
            paramObj = new JSONObject(msg_param);
            // A fresh random bill number is made on every call, so repeating the same request
            // starts a new order rather than resuming the previous one.
            String orderId = UUID.randomUUID().toString();
            // The key is read exactly as spelled, "amout"; a request that spells it "amount" fails
            // with JSONException.
            String amount = paramObj.getString("amout");
            String sid = paramObj.getString("sid");
            String sname = paramObj.getString("sname");
            String pid = paramObj.getString("pid");
            String pname = paramObj.getString("pname");
            String lv = paramObj.getString("lv");
            String id = paramObj.getString("id");
            String name = paramObj.getString("name");
            String dec = paramObj.getString("dec");
            String exchange = paramObj.getString("exchange");
            String linkid = paramObj.getString("linkid");
            // The value is discarded, but the lookup still makes "arg" a required key.
            paramObj.getString("arg");
            PayInfo payInfo = new PayInfo();
            payInfo.setRoleId(pid);
            payInfo.setRoleName(pname);
            payInfo.setRoleLevel(Integer.parseInt(lv));
            payInfo.setServerId(sid);
            payInfo.setServerName(sname);
            // One item at ratio 1 is always requested, so the price comes entirely from setMoney
            // below.
            payInfo.setBuyNum(1);
            payInfo.setBillNo(orderId);
            payInfo.setRatio(1);
            // Money is amount times exchange times 10 in integer arithmetic; for example amount
            // "6" with exchange "10" gives "600". Large inputs can overflow int, and non-numeric
            // ones throw NumberFormatException out of this method.
            payInfo.setMoney("" + (Integer.parseInt(amount) * Integer.parseInt(exchange) * 10));
            payInfo.setProductName(name);
            payInfo.setProductDesc(dec);
            payInfo.setProductId(id);
            // Packs server id, role id and linkid joined by underscores, for example sid "3", pid
            // "42" and linkid "7" give "3_42_7".
            payInfo.setExtraInfo(sid + "_" + pid + "_" + linkid);
            SDKAPI.getmInstence().onPay(_mainActivity, payInfo, new CallBackListener<String>() {
                @Override
                public void onCallBack(int BACK_TYPE, boolean successOrFailure, String resultJson, int errorCode, String errorMsg) {
                    if (successOrFailure) {
                        System.out.println("支付成功  = " + errorMsg);
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("result", 0);
                        NativeSDKInterface.sg_cz(jsonObject.toString());
                    } else {
                        System.out.println("支付失败  = " + errorMsg + "; errorMsg = " + errorCode);
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("result", -1);
                        NativeSDKInterface.sg_cz(jsonObject.toString());

                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
    /**
     * Reached through callback type 4; on success the script side is told to relaunch the app, and
     * on failure nothing happens.
     */
    public void hadleLogout(boolean successOrFailure, String resultJson, String errorMsg) {
        if (successOrFailure) {
            ConchJNI.RunJS("Mango.App.onReLuanchApp()");
        }
    }

    /**
     * Reached through callback type 7; on failure, or when the JSON lacks realName or cardID, the
     * static fields keep their earlier values.
     */
    public void handleRealName(boolean successOrFailure, String resultJson ,String errorMsg) {
        if (successOrFailure) {
            try {
                JSONObject json = new JSONObject(resultJson);
                realName =  json.getString("realName");
                ageInfo = json.getString("cardID");
                // ageInfo first holds the raw card number and is then overwritten with the
                // extracted date, or with null if the number does not match.
                ageInfo = extractYearMonthDayOfIdCard(ageInfo);
                Log.i("LayaBox", "handleRealName:"+ageInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Answers the "updateURLParams" message by sending {"params": [url], "result": 0} through
     * sg_sendMessageToPlatform, with a single fixed URL.
     */
    public void setAPKUpdateParamsToJS()
    {
        _mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String aParam = "https://sdkapi.example/sdk/adapi/adMonitorUrl/monitor/download/fksdk-jrtt_1?url=https://static-source.example/apk/3/0/FksdkToutiao-3-100004-fksdk-jrtt_1.apk";
                Log.i("LayaBox", "getApkUrl:"+aParam);
                JsonObject retJo = new JsonObject();
                JsonArray jArray = new JsonArray();
                // The array always holds exactly one entry, so a caller reading params[0] gets the
                // URL.
                jArray.add(aParam);
                retJo.add("params",jArray);
                retJo.addProperty("result", 0);
                NativeSDKInterface.sg_sendMessageToPlatform(retJo.toString());
            }
        });
    }
}
