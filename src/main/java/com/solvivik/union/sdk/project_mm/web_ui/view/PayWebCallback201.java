/*
 * Adds no behaviour; type 201 closes the waiting page exactly as 200 does.
 */
package com.solvivik.union.sdk.project_mm.web_ui.view;

/**
 * 从支付应用返回(201)：同200，关闭本支付等待页
 */
class PayWebCallback201 extends PayWebCallback200 {

    PayWebCallback201(PayLoadingView view) {
        super(view);
    }
}
