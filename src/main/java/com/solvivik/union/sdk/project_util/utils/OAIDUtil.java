/*
 * Runs JLibrary.InitEntry at most once, behind a lock, and then starts MdidSdkHelper with a new
 * MiitListenerImpl on every call. It returns the SDK's status code.
 */
package com.solvivik.union.sdk.project_util.utils;

import android.content.Context;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;

public class OAIDUtil {
    private static byte[] lock = new byte[0];
    private static boolean isInit = false;
    public static String oaid = "";
    static OAIDCallback mListener;

    //返回值与ErrorCode类中的对应
    public static int getOAID(Context context, OAIDCallback oaidCallback) {
        // The callback is overwritten on each call, so only the most recent caller's callback is
        // kept.
        mListener = oaidCallback;
        if (!isInit) {
            synchronized (lock) {
                if (!isInit) {
                    try {
                        JLibrary.InitEntry(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The flag is set even if InitEntry threw an exception, so a failed
                    // initialization is never retried.
                    isInit = true;
                }
            }
        }

        return MdidSdkHelper.InitSdk(context, true, new MiitListenerImpl());
    }
}
