/*
 * PayWebManager calls onPayResult when onActivityResult sees its payment request code.
 */
package com.solvivik.union.sdk.project_mm.web_ui.web_logic;

/**
 * 从支付应用返回时的回调，由PayWebManager调用
 */
public interface PayWebCallback {
    void onPayResult();
}
