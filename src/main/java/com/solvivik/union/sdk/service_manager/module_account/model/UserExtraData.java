/*
 * Carries a game role's details to the server: its id, name, level, server, currency amount,
 * create and level-up times, and a data type. Setters fill the fields, and toJsonString turns them
 * into JSON text whose keys match the field names. Number fields that are never set stay 0. The
 * level is text here, while PayInfo keeps it as an int.
 */
package com.solvivik.union.sdk.service_manager.module_account.model;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 游戏角色信息（区服、角色等），提交给服务器
 */
public class UserExtraData
{
    private int dataType;//数据类型
    private String roleID;//角色id
    private String roleName;//角色名
    private String roleLevel;//角色等级
    private String serverID;//区服id
    private String serverName;//区服名
    private int moneyNum;//游戏币数量
    /**
     * This class does not fix the unit of either time; it stores and sends whatever long the
     * caller sets.
     */
    private long roleCreateTime;//角色创建时间
    private long roleLevelUpTime;//角色升级时间

    public int getDataType()
    {
        return dataType;
    }

    public void setDataType(int dataType)
    {
        this.dataType = dataType;
    }

    public String getRoleID()
    {
        return roleID;
    }

    public void setRoleID(String roleID)
    {
        this.roleID = roleID;
    }

    public String getRoleName()
    {
        return roleName;
    }

    public void setRoleName(String roleName)
    {
        this.roleName = roleName;
    }

    public String getRoleLevel()
    {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel)
    {
        this.roleLevel = roleLevel;
    }

    public String getServerID()
    {
        return serverID;
    }

    public void setServerID(String serverID)
    {
        this.serverID = serverID;
    }

    public String getServerName()
    {
        return serverName;
    }

    public void setServerName(String serverName)
    {
        this.serverName = serverName;
    }

    public int getMoneyNum()
    {
        return moneyNum;
    }

    public void setMoneyNum(int moneyNum)
    {
        this.moneyNum = moneyNum;
    }

    public long getRoleCreateTime()
    {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime)
    {
        this.roleCreateTime = roleCreateTime;
    }

    public long getRoleLevelUpTime()
    {
        return roleLevelUpTime;
    }

    public void setRoleLevelUpTime(long roleLevelUpTime)
    {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    /**
     * Puts all nine fields into a HashMap and lets JSONObject serialize it, so the key order in
     * the text need not follow this list; for example, dataType 1 and roleID "r1" appear as
     * "dataType":1 and "roleID":"r1".
     */
    public String toJsonString()
    {
        HashMap<String, Object> map = new HashMap<>();
        map.put("dataType", dataType);
        map.put("roleID", roleID);
        map.put("roleName", roleName);
        map.put("roleLevel", roleLevel);
        map.put("serverID", serverID);
        map.put("serverName", serverName);
        map.put("moneyNum", moneyNum);
        map.put("roleCreateTime", roleCreateTime);
        map.put("roleLevelUpTime", roleLevelUpTime);
        return new JSONObject(map).toString();
    }
}
