/*
 * Holds one user's account fields, filled from a JSON reply by createModelFromJsonObject or set
 * one at a time, and written back out as a JSON-shaped string by toString. Parsing overwrites a
 * field only when its key name occurs in the reply's text, so a reused instance keeps earlier
 * values for keys a later reply lacks. toString writes only some of the fields and replaces null
 * strings with empty ones in the object itself. loginState is never read from JSON; only
 * setLoginState changes it.
 */
package com.solvivik.union.sdk.service_manager.module_account.model;

import com.solvivik.union.sdk.project_util.utils.json.JsonBuilder;
import com.solvivik.union.sdk.project_util.utils.json.JsonWrapper;
import com.solvivik.union.sdk.service_manager.utils.model.BaseModel;

import org.json.JSONObject;

public class UserModel extends BaseModel
{
    private String userId;//用户id
    private String userName;//用户名
    private String token;//用户token
    /**
     * Filled from the JSON key "verifyGameSign", not "sign".
     */
    private String sign;//游戏验证签名
    private String headImgUrl;//用户头像
    private String phoneNo;//手机号码
    private String openId;//第三方标识
    private String unionId;//第三方标识
    private String userType;//用户类型
    private String realName;//用户真实姓名
    private String cardID;//用户身份证号
    private String password;//用户密码
    /**
     * Starts as "0", so it stays "0" when no reply or setter provides a birthday.
     */
    private String birthday = "0";//用户生日

    private long timeSpan;//时间戳

    private boolean isNewDevice;//是否是新设备
    /**
     * Filled from the JSON key "isAuth".
     */
    private boolean auth;//用户是否认证
    private boolean isNewAccount;//是否是新账号
    private boolean isQuickLogin;//是否是快速登陆
    private boolean loginState;//用户登陆状态

    /**
     * A null object leaves every field unchanged. Each test searches the full serialized text with
     * contains, not the key set, and rebuilds that text once per field. Strings use optString.
     * timeSpan and the flags use getLong and getBoolean from JsonWrapper.
     */
    @Override
    public void createModelFromJsonObject(JSONObject jsonObject)
    {
        if (jsonObject != null)
        {
            JsonWrapper jsonWrapper = JsonBuilder.wrap(jsonObject);
            // A name found anywhere in the text passes the test, for example "userId" as a key or
            // inside a value. Only a field whose name is missing keeps its previous value.
            if (jsonObject.toString().contains("userId"))
                this.userId = jsonWrapper.optString("userId");
            if (jsonObject.toString().contains("userName"))
                this.userName = jsonWrapper.optString("userName");
            if (jsonObject.toString().contains("token"))
                this.token = jsonWrapper.optString("token");
            // The test looks for the reply key, not the field name, so "sign" alone in the text
            // leaves this field unchanged.
            if (jsonObject.toString().contains("verifyGameSign"))
                this.sign = jsonWrapper.optString("verifyGameSign");
            if (jsonObject.toString().contains("timeSpan"))
                this.timeSpan = jsonWrapper.getLong("timeSpan");
            if (jsonObject.toString().contains("headImgUrl"))
                this.headImgUrl = jsonWrapper.optString("headImgUrl");
            if (jsonObject.toString().contains("unionId"))
                this.unionId = jsonWrapper.optString("unionId");
            if (jsonObject.toString().contains("openId"))
                this.openId = jsonWrapper.optString("openId");
            if (jsonObject.toString().contains("phoneNo"))
                this.phoneNo = jsonWrapper.optString("phoneNo");
            if (jsonObject.toString().contains("userType"))
                this.userType = jsonWrapper.optString("userType");
            if (jsonObject.toString().contains("isNewDevice"))
                this.isNewDevice = jsonWrapper.getBoolean("isNewDevice");
            if (jsonObject.toString().contains("realName"))
                this.realName = jsonWrapper.optString("realName");
            if (jsonObject.toString().contains("cardID"))
                this.cardID = jsonWrapper.optString("cardID");
            if (jsonObject.toString().contains("isAuth"))
                this.auth = jsonWrapper.getBoolean("isAuth");
            if (jsonObject.toString().contains("isNewAccount"))
                this.isNewAccount = jsonWrapper.getBoolean("isNewAccount");
            if (jsonObject.toString().contains("password"))
                this.password = jsonWrapper.optString("password");
            if (jsonObject.toString().contains("isQuickLogin"))
                this.isQuickLogin = jsonWrapper.getBoolean("isQuickLogin");
            if (jsonObject.toString().contains("birthday"))
                this.birthday = jsonWrapper.optString("birthday");
        }
    }

    /**
     * Defers entirely to BaseModel's equality; no user field is compared here.
     */
    @Override
    public boolean equals(Object obj)
    {
        return super.equals(obj);
    }

    public String getBirthday()
    {
        return birthday;
    }

    public String getCardID()
    {
        return cardID;
    }

    public String getHeadImgUrl()
    {
        return headImgUrl;
    }

    public String getOpenId()
    {
        return openId;
    }

    public String getPassword()
    {
        return password;
    }

    public String getPhoneNo()
    {
        return phoneNo;
    }

    public String getRealName()
    {
        return realName;
    }

    public String getSign()
    {
        return sign;
    }

    public long getTimeSpan()
    {
        return timeSpan;
    }

    public String getToken()
    {
        return token;
    }

    public String getUnionId()
    {
        return unionId;
    }

    public String getUserId()
    {
        return userId;
    }

    public String getUserName()
    {
        return userName;
    }

    public String getUserType()
    {
        return userType;
    }

    public boolean isAuth()
    {
        return auth;
    }

    public boolean isLoginState()
    {
        return loginState;
    }

    public boolean isNewAccount()
    {
        return isNewAccount;
    }

    public boolean isNewDevice()
    {
        return isNewDevice;
    }

    public boolean isQuickLogin()
    {
        return isQuickLogin;
    }

    public void setAuth(boolean auth)
    {
        this.auth = auth;
    }

    public void setBirthday(String birthday)
    {
        this.birthday = birthday;
    }

    public void setCardID(String cardID)
    {
        this.cardID = cardID;
    }

    public void setHeadImgUrl(String headImgUrl)
    {
        this.headImgUrl = headImgUrl;
    }

    public void setLoginState(boolean loginState)
    {
        this.loginState = loginState;
    }

    public void setNewDevice(boolean newDevice)
    {
        isNewDevice = newDevice;
    }

    public void setOpenId(String openId)
    {
        this.openId = openId;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public void setPhoneNo(String phoneNo)
    {
        this.phoneNo = phoneNo;
    }

    public void setQuickLogin(boolean quickLogin)
    {
        isQuickLogin = quickLogin;
    }

    public void setRealName(String realName)
    {
        this.realName = realName;
    }

    public void setSign(String sign)
    {
        this.sign = sign;
    }

    public void setTimeSpan(long timeSpan)
    {
        this.timeSpan = timeSpan;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public void setUnionId(String unionId)
    {
        this.unionId = unionId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public void setUserType(String userType)
    {
        this.userType = userType;
    }

    /**
     * Writes userId, userName, sign, token, timeSpan, headImgUrl, phoneNo, openId, userType,
     * isNewDevice and unionId. It leaves out realName, cardID, password, birthday, auth and the
     * other flags.
     */
    @Override
    public String toString()
    {
        // These assignments replace the fields themselves, so after any toString call the getters
        // for these nine fields return "" instead of null.
        sign = sign == null ? "" : sign;
        userId = userId == null ? "" : userId;
        userName = userName == null ? "" : userName;
        token = token == null ? "" : token;
        unionId = unionId == null ? "" : unionId;
        headImgUrl = headImgUrl == null ? "" : headImgUrl;
        phoneNo = phoneNo == null ? "" : phoneNo;
        openId = openId == null ? "" : openId;
        userType = userType == null ? "" : userType;

        // Every value is written inside quotes, including the number and the flag. A timeSpan of 0
        // with isNewDevice false gives "timeSpan":"0" and "isNewDevice":"false", both as strings.
        return "{\"userId\":\"" + userId + "\"" +
                ",\"userName\":\"" + userName + "\"" +
                ",\"sign\":\"" + sign + "\"" +
                ",\"token\":\"" + token + "\"" +
                ",\"timeSpan\":\"" + timeSpan + "\"" +
                ",\"headImgUrl\":\"" + headImgUrl + "\"" +
                ",\"phoneNo\":\"" + phoneNo + "\"" +
                ",\"openId\":\"" + openId + "\"" +
                ",\"userType\":\"" + userType + "\"" +
                ",\"isNewDevice\":\"" + isNewDevice + "\"" +
                ",\"unionId\":\"" + unionId + "\"}";
    }
}
