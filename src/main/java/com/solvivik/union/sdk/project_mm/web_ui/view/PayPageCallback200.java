/*
 * Calls upDataPage on the page's jsInteractive, which must be set before a pay result arrives.
 */
package com.solvivik.union.sdk.project_mm.web_ui.view;

import com.solvivik.union.sdk.project_mm.web_ui.web_logic.PayWebCallback;

/**
 * 从支付应用返回(200)：刷新本页面
 */
class PayPageCallback200 implements PayWebCallback {

    final WebPageView page;

    PayPageCallback200(WebPageView view) {
        page = view;
    }

    @Override
    public void onPayResult() {
        page.jsInteractive.upDataPage();
    }
}
