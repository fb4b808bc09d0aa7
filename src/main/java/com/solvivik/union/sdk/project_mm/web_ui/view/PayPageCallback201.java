package com.solvivik.union.sdk.project_mm.web_ui.view;

import com.solvivik.union.sdk.project_mm.web_ui.web_logic.PayWebCallback;

/**
 * 从支付应用返回(201)：刷新本页面
 */
class PayPageCallback201 implements PayWebCallback {

    final WebPageView page;

    PayPageCallback201(WebPageView view) {
        page = view;
    }

    @Override
    public void onPayResult() {
        page.jsInteractive.upDataPage();
    }
}
