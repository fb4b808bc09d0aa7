/*
 * Runnable that reads the title field from a JSON payload and sets it on outer's title bar view.
 * Both references are captured at construction and used only when run.
 */
package com.solvivik.union.sdk.project_mm.web_ui.web_logic;

import com.solvivik.union.sdk.project_util.utils.json.JsonWrapper;

/**
 * 在UI线程设置标题栏标题(204)，参数 {"title": "..."}
 */
class TitleBarUpdateRunnable implements Runnable {

    final MMJSInteractive outer;
    final JsonWrapper data;

    TitleBarUpdateRunnable(MMJSInteractive outer, JsonWrapper data) {
        this.outer = outer;
        this.data = data;
    }

    @Override
    public void run() {
        outer.mMmTitleBarView.setTitle(data.optString("title"));
    }
}
