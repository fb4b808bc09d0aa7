/*
 * Reads configuration from the APK's assets: a properties file into a map, a single flag file and
 * a channel-name file. Each method opens its asset afresh and catches failures itself. On failure
 * the results are null for readProperties, false for isFlagEnabled, and Constants.DEFAULT_CHANNEL
 * for getChannel.
 */
package com.solvivik.union.sdk.project_util.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.solvivik.union.sdk.project_util.config.Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class AssetUtil {

    /**
     * Keys and values are trimmed before they are stored. When two keys become equal after
     * trimming, the first one iterated is kept, and Properties does not define its iteration
     * order. A missing or unreadable file returns null rather than an empty map, so callers must
     * check for null.
     */
    public static Map<String, String> readProperties(Context context, String file) {
        try {
            Properties p = new Properties();
            InputStream in = context.getAssets().open(file);
            p.load(in);
            in.close();

            Map<String, String> map = new HashMap<>();
            for (Map.Entry<Object, Object> entry : p.entrySet()) {
                String key = entry.getKey().toString().trim();
                String value = entry.getValue().toString().trim();
                if (map.containsKey(key)) {
                    continue;
                }
                map.put(key, value);
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the whole asset and returns true only when its content is exactly "1". A trailing
     * newline or space makes the result false, and a missing asset also gives false.
     */
    public static boolean isFlagEnabled(Context context) {
        boolean enabled = false;
        try {
            String k = "d1d84ffc614fef50";
            InputStream inputStream = context.getAssets().open(k);
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            enabled = "1".equals(new String(bytes, "utf8"));
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return enabled;
    }

    /**
     * Lines are joined without separators, so a file holding "ab" and "cd" on two lines yields
     * "abcd", and trailing newlines are dropped. Any read failure falls through to the default
     * channel.
     */
    public static String getChannel(Context context, String channelFileName) {
        if (!assetExists(context, channelFileName)) {
            return Constants.DEFAULT_CHANNEL;
        }
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        try {
            inputStreamReader = new InputStreamReader(context.getAssets()
                    .open(channelFileName));
            reader = new BufferedReader(inputStreamReader);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return Constants.DEFAULT_CHANNEL;
    }

    /**
     * Lists only the asset root, so a file in a subfolder is never found. The name is compared
     * after trimming, but getChannel opens the untrimmed name. A name with surrounding spaces
     * therefore passes this check, then fails to open and ends with the default channel.
     */
    private static boolean assetExists(Context context, String channel) {
        AssetManager assetManager = context.getAssets();
        try {
            String[] files = assetManager.list("");
            for (int i = 0; i < files.length; i++) {
                if (files[i].equals(channel.trim())) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
