/*
 * One instance per button of the 201 prompt, each fixed to its button index and the web page's
 * callback name.
 */
package com.solvivik.union.sdk.project_mm.web_ui.web_logic;

import com.solvivik.union.sdk.project_mm.web_ui.dialog.ButtonCallback;
import com.solvivik.union.sdk.project_util.utils.json.JsonWrapper;

import org.json.JSONObject;

/**
 * 询问框(201)按钮点击：把按钮在buttonTitles中的序号回传网页 {"index": i}
 */
class DialogButtonAction implements ButtonCallback {

    final MMJSInteractive outer;
    final String callback;
    final int index;

    DialogButtonAction(MMJSInteractive outer, String callback, int index) {
        this.outer = outer;
        this.callback = callback;
        this.index = index;
    }

    @Override
    public void onButtonClick() {
        // Builds a fresh object per click; a button built with index 2 sends {"index": 2} to the
        // named callback through CallJS.
        outer.CallJS(callback, new JsonWrapper(new JSONObject()).put("index", index).getJson());
    }
}
