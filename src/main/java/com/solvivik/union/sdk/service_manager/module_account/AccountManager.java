/*
 * Exposes account operations (password, token and SMS-code login, registration, phone binding and
 * rebinding, password change and recovery, role data submission) through one lazily created shared
 * instance. Each operation copies its arguments into a HashMap under fixed parameter names and
 * passes that map, with a Constants.ApiType value, to CallBackManager.sendHttpPost. Every method
 * returns void, so no result comes back to the caller here. sendWebResult is the only method that
 * does not send a post; it forwards straight to CallBackManager.apiHandle. The instance keeps no
 * state of its own, so the calls need no particular order.
 */
package com.solvivik.union.sdk.service_manager.module_account;

import com.solvivik.union.sdk.project_util.config.Constants;
import com.solvivik.union.sdk.service_manager.ApplicationCache;
import com.solvivik.union.sdk.service_manager.CallBackManager;
import com.solvivik.union.sdk.service_manager.module_account.model.UserExtraData;

import java.util.HashMap;

import org.json.JSONObject;

public class AccountManager
{
    /**
     * Volatile so that a thread seeing a non-null value in the unlocked check of getInstance also
     * sees a fully constructed object.
     */
    private volatile static AccountManager INSTANCE;
    public final static String TAG = "AccountManager";

    private AccountManager() {}

    /**
     * Double-checked locking: the outer check avoids taking the class lock once the instance
     * exists. The inner check stops a second thread that waited on the lock from building another
     * instance.
     */
    public static AccountManager getInstance()
    {
        if (INSTANCE == null)
        {
            synchronized (AccountManager.class)
            {
                if (INSTANCE == null)
                {
                    INSTANCE = new AccountManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 用户绑定手机
     *
     * @param uid    用户id
     * @param mobile 手机号
     * @param code   验证码
     */
    public void bindPhone(String uid, String mobile, String code)
    {
        // HashMap accepts null values, so a null argument is passed on as a null entry under its
        // key and is not rejected here.
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("mobile", mobile);
        map.put("code", code);
        CallBackManager.getInstance().sendHttpPost(Constants.ApiType.API_TYPE_BINDING_PHONE, map);
    }

    /**
     * 换绑手机号
     *
     * @param uid       用户id
     * @param oldMobile 旧手机号
     * @param oldCode   旧手机验证码
     * @param newMobile 新手机号
     * @param newCode   新手机验证码
     */
    public void changPhoneNumber(String uid, String oldMobile, String oldCode, String newMobile, String newCode)
    {
        // Old and new numbers each carry their own code. All five values go in one request.
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("oldMobile", oldMobile);
        map.put("oldCode", oldCode);
        map.put("newMobile", newMobile);
        map.put("newCode", newCode);
        CallBackManager.getInstance().sendHttpPost(Constants.ApiType.API_TYPE_CHANGE_BIND_PHONE, map);
    }

    /**
     * 用户修改密码
     *
     * @param uid    用户id
     * @param token  用户token
     * @param newPwd 新密码
     */
    public void changePassword(String uid, String token, String newPwd)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("newPwd", newPwd);
        CallBackManager.getInstance().sendHttpPost(Constants.ApiType.API_TYPE_CHANGE_PASSWORD, map);
    }

    /**
     * 检查验证码有效性
     *
     * @param uid    用户id
     * @param mobile 手机号
     * @param code   手机验证码
     */
    public void checkSmsCode(String uid, String mobile, String code)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("mobile", mobile);
        map.put("code", code);
        CallBackManager.getInstance().sendHttpPost(Constants.ApiType.API_TYPE_CHECK_PHONE_SMS, map);
    }

    /**
     * 找回密码
     *
     * @param phoneNumber 手机号
     * @param code        手机验证码
     * @param newPwd      新密码
     */
    public void findPassword(String phoneNumber, String code, String newPwd)
    {
        // Keys by "phoneNumber", unlike the "mobile" key used by the other phone-based calls here;
        // the receiving API expects these exact names.
        HashMap<String, String> map = new HashMap<>();
        map.put("phoneNumber", phoneNumber);
        map.put("code", code);
        map.put("newPwd", newPwd);
        CallBackManager.getInstance().sendHttpPost(Constants.ApiType.API_TYPE_FIND_PWD, map);
    }

    /**
     * 获取手机验证码
     *
     * @param mobile 手机号
     */
    public void getSmsCode(String mobile)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        CallBackManager.getInstance().sendHttpPost(Constants.ApiType.API_TYPE_SEND_SMS, map);
    }

    /**
     * 判断用户是否绑定手机
     *
     * @param userName 用户名
     */
    public void isBindPhone(String userName)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("userName", userName);
        CallBackManager.getInstance().sendHttpPost(Constants.ApiType.API_TYPE_CHECK_BIND, map);
    }

    /**
     * 用户通过手机号登陆
     *
     * @param mobile 手机号
     * @param code   手机验证码
     */
    public void mobileLogin(String mobile, String code)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", code);
        CallBackManager.getInstance().sendHttpPost(Constants.ApiType.API_TYPE_REGIEST_PHONE, map);
    }


    /**
     * 仅验证验证码有效性
     *
     * @param mobile 手机号
     * @param code   手机验证码
     */
    public void onlyCheckSmsCode(String mobile, String code)
    {
        // Differs from checkSmsCode only by omitting "uid" and using
        // API_TYPE_CHECK_ONLY_PHONE_SMS.
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", code);
        CallBackManager.getInstance().sendHttpPost(Constants.ApiType.API_TYPE_CHECK_ONLY_PHONE_SMS, map);
    }

    /**
     * 快速注册账号
     */
    public void quickRegister()
    {
        // Sends a null map rather than an empty one, so sendHttpPost must accept null parameters
        // for this API type.
        CallBackManager.getInstance().sendHttpPost(Constants.ApiType.API_TYPE_REGIEST_QUICK, null);
    }

    /**
     * 验证sdk登陆是否有效
     *
     * @param extension 登陆扩展参数
     */
    public void sdkLoginValid(String extension)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("extension", extension);
        CallBackManager.getInstance().sendHttpPost(Constants.ApiType.API_TYPE_SDK_LOGIN_VALID, map);
    }

    /**
     * 向h5发送结果
     *
     * @param requestCode 回调给h5的requestCode
     * @param resultCode  回调给h5的resultCode
     * @param data        回调给h5的data
     * @param msg         回调给h5的错误信息
     */
    public void sendWebResult(int requestCode, int resultCode, JSONObject data, String msg)
    {
        // Reports the outcome back to the web page directly; no request is posted.
        CallBackManager.getInstance().apiHandle(requestCode, resultCode, data, msg);
    }

    /**
     * 设置用户服务器，角色等信息
     *
     * @param data 详见 data model
     */
    public void submitExtraData(UserExtraData data)
    {
        // Uses a raw HashMap, so values that are not Strings can be stored. The entries built with
        // + "" are always stored as text, for example a server id of 1001 becomes "1001".
        HashMap map = new HashMap<>();
        map.put("type", data.getDataType() + "");
        map.put("roleId", data.getRoleID());
        map.put("roleName", data.getRoleName());
        map.put("roleLevel", data.getRoleLevel());
        map.put("serverId", data.getServerID() + "");
        map.put("serverName", data.getServerName());
        map.put("coinNum", data.getMoneyNum() + "");
        map.put("roleCreateTime", data.getRoleCreateTime() + "");
        map.put("roleLevelUpTime", data.getRoleLevelUpTime() + "");
        // Reads the user id from ApplicationCache rather than from data. The value sent is
        // whatever that cache holds when this call runs.
        map.put("userId", ApplicationCache.getInstance().getUserId());
        CallBackManager.getInstance().sendHttpPost(Constants.ApiType.API_TYPE_SUBMIT_PLAYER_INFO, map);
    }

    /**
     * 用户通过token登陆
     *
     * @param userName 用户名
     * @param token    用户token
     */
    public void tokenLogin(String userName, String token)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("userName", userName);
        map.put("token", token);
        CallBackManager.getInstance().sendHttpPost(Constants.ApiType.API_TYPE_TOKEY, map);
    }

    /**
     * 用户通过用户名和密码登陆
     *
     * @param userName 用户名
     * @param password 密码
     */
    public void userLogin(String userName, String password)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("userName", userName);
        map.put("password", password);
        CallBackManager.getInstance().sendHttpPost(Constants.ApiType.API_TYPE_LOGIN, map);
    }

    /**
     * 用户注册
     *
     * @param userName 用户名
     * @param password 密码
     */
    public void userRegister(String userName, String password)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("userName", userName);
        map.put("password", password);
        CallBackManager.getInstance().sendHttpPost(Constants.ApiType.API_TYPE_REGIEST, map);
    }
}
