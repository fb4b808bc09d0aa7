/*
 * Calls a JavaScript function in outer's WebView by loading a javascript: URL, with the JSON
 * object as the function's argument.
 */
package com.solvivik.union.sdk.project_mm.web_ui.web_logic;

import org.json.JSONObject;

/**
 * 在UI线程调用网页的回调函数：callback(param)
 */
class JsCallbackRunnable implements Runnable {

    final MMJSInteractive outer;
    final JSONObject param;
    final String callback;

    JsCallbackRunnable(MMJSInteractive outer, JSONObject param, String callback) {
        this.outer = outer;
        this.param = param;
        this.callback = callback;
    }

    @Override
    public void run() {
        // With callback cb and param {"a":1}, this loads javascript:cb({"a":1}).
        outer.mWebView.loadUrl("javascript:" + callback + "(" + param + ")");
    }
}
