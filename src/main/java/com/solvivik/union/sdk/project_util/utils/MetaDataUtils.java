/*
 * Reads the application-level meta-data Bundle from the manifest and offers lookups on it.
 */
package com.solvivik.union.sdk.project_util.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取AndroidManifest中application的meta-data
 */
public class MetaDataUtils {

    /**
     * 不会返回null：没有meta-data时返回空Bundle
     */
    public static Bundle getMetaBundle(Context context) {
        try {
            // GET_META_DATA is required; without it, metaData is not filled in.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.isExceptionInfo(e);
        }
        // Falls back to an empty Bundle when the app has no meta-data or its own package cannot be
        // found, so callers need no null check.
        return new Bundle();
    }

    public static String getMetaString(Activity activity, String key) {
        // getString returns null when the key is missing or holds a non-string value, such as a
        // number in the manifest.
        return getMetaBundle(activity).getString(key);
    }

    public static Object getMetaValue(Activity activity, String key) {
        // get returns the raw typed value, for example an Integer for numeric meta-data.
        return getMetaBundle(activity).get(key);
    }
}
