/*
 * Holds the payment parameters the game supplies for one purchase: role and server, the game's
 * bill number, amount, product details, a pass-through value, the union order number and the pay
 * method. It only stores values; PurchaseManager.pay reads a subset of them into the create-order
 * request. The amount stays as text, while the role level is an int.
 */
package com.solvivik.union.sdk.service_manager.module_purchase.model;

/**
 * 游戏支付参数
 */
public class PayInfo {

    private String roleId;//角色id
    private String roleName;//角色名
    private int roleLevel;//角色等级
    private String serverId;//区服id
    private String serverName;//区服名
    private int buyNum;//购买数量
    private String billNo;//游戏订单号
    private int ratio;//兑换比例
    private String money;//金额
    private String productName;//商品名
    private String productDesc;//商品描述
    private String productId;//商品id
    private String extraInfo;//透传参数
    private String unionOrderNo;//联运订单号
    private String payFlag;//支付方式
    private String payParm;//支付参数

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * PurchaseManager.pay sends this as text, so an unset level of 0 is sent as "0".
     */
    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    /**
     * Sent as billNo in the create-order request.
     */
    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    /**
     * Passed on unchanged as money, so its format is whatever the caller set.
     */
    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * Sent under the key subject when an order is created.
     */
    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Sent as extraInfo with the order.
     */
    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getUnionOrderNo() {
        return unionOrderNo;
    }

    public void setUnionOrderNo(String unionOrderNo) {
        this.unionOrderNo = unionOrderNo;
    }

    /**
     * Sent as payFlag with the order request.
     */
    public String getPayFlag() {
        return payFlag;
    }

    public void setPayFlag(String payFlag) {
        this.payFlag = payFlag;
    }

    public void setPayParm(String payParm) {
        this.payParm = payParm;
    }
}
