/*
 * Adds no behaviour; type 201 results reuse the 200 refresh exactly.
 */
package com.solvivik.union.sdk.project_mm.web_ui.view;

/**
 * 从支付应用返回(201)：同200，刷新本页面
 */
class PayPageCallback201 extends PayPageCallback200 {

    PayPageCallback201(WebPageView view) {
        super(view);
    }
}
