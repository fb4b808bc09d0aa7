/*
 * Shows a short toast from any thread by posting the Toast creation to the main looper through
 * ThreadUtil, so background callers need no looper of their own.
 */
package com.solvivik.union.sdk.project_util.utils.ui_util;

import android.content.Context;
import android.widget.Toast;

import com.solvivik.union.sdk.project_util.utils.thread.ThreadUtil;

/**
 * Toast工具，任意线程可调用
 */
public class ToastUtil {

    public static void show(final Context context, final String msg) {
        ThreadUtil.executeOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
