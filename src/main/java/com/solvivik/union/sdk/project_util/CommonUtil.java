/*
 * Static helpers for left padding, float powers, soft keyboard control, Base64-wrapped Java
 * serialization, rounded decimal formatting and dp/px conversion. The methods hold no state and do
 * not depend on one another, except that formatDecimal builds its result with pow and padLeft.
 */
package com.solvivik.union.sdk.project_util;

import android.content.Context;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class CommonUtil {

    public static String padLeft(String src, int len) {
        return padLeftWith(src, len, "0");
    }

    /**
     * The whole padding string is prepended on each pass, so a multi-character padding can
     * overshoot: "7" padded to 4 with "ab" becomes "ab7" and then "abab7", which has length 5. A
     * src already at least len long is returned unchanged.
     */
    public static String padLeftWith(String src, int len, String padding) {
        while (src.length() < len) {
            src = padding + src;
        }
        return src;
    }

    /**
     * Uses repeated multiplication, so a power of zero or below returns 1; pow(10, 3) gives 1000.
     */
    public static float pow(float number, int power) {
        float result = 1;
        while (power > 0) {
            result *= number;
            power--;
        }
        return result;
    }

    /**
     * Flips the keyboard: it shows the keyboard when it is hidden and hides it when it is shown.
     */
    public static void toggleSoftInput2(Context mContext) {
        InputMethodManager inputManager = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @SuppressWarnings("static-access")
    public static void hideSoftInput(Context mContext, View edittxt) {
        InputMethodManager inputManager = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(edittxt.getWindowToken(), 0);
    }

    /**
     * 转码经过编码的数据
     *
     * @param in 输入的数据
     */
    public static Object decodeObject(String in) throws IOException,
            ClassNotFoundException {
        // Reverses encodeObject by Base64-decoding with DEFAULT flags and then reading one
        // serialized object; the object's class must be loadable, or ClassNotFoundException is
        // thrown.
        Object o = null;
        byte[] buffer = Base64.decode(in.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
        ObjectInputStream ois = new ObjectInputStream(bais);
        o = ois.readObject();
        ois.close();
        return o;
    }

    /**
     * 转码对象
     *
     * @param in 输入的对象
     */
    public static String encodeObject(Object in) throws IOException {
        String s = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(in);
        // Base64.DEFAULT wraps the output with line breaks, and decodeObject accepts them.
        s = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
        oos.close();
        return s;
    }

    /**
     * Handles the sign separately and rounds half up by adding half a unit in the last place. For
     * example, -3.14159 with 2 places gives "-", x = 100, i = 314, integer part "3" and fraction
     * "14", so the result is "-3.14". A negative value that rounds to zero keeps its sign, so
     * -0.001 gives "-0.00".
     */
    public static String formatDecimal(double value, int places) {
        String result = "";
        if (value < 0.0D) {
            result = "-";
            value = -value;
        }
        if (places == 0) {
            if (result.equals("-"))
                return "-" + Long.toString((long) (0.5D + value));
            return Long.toString((long) (value + 0.5D));
        }
        int x = (int) pow(10.0F, places);
        long i = (long) ((0.5D / x + value) * x);
        if (i / x == 0L)
            result = result + "0";
        else
            result = result + Long.toString(i / x);
        result = result + ".";
        String f = Long.toString(Math.abs(i) % x);
        // Restores leading zeros in the fraction: 2.05 gives i = 205 and 205 % 100 = 5, which
        // padLeft turns into "05", so the result is "2.05".
        f = padLeft(f, places);
        return result + f;
    }

    public static int dipToPx(Context context, float dipValue) {
        DisplayMetrics display = context.getResources().getDisplayMetrics();
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.75, 10 dp is
        // 27.5, which becomes 28.
        return (int) (display.density * dipValue + 0.5F);
    }

    public static int pxToDip(Context context, float pxValue) {
        DisplayMetrics display = context.getResources().getDisplayMetrics();
        return (int) (pxValue / display.density + 0.5F);

    }
}
