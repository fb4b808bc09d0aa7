/*
 * Returns storage key names unchanged and signs request text with MD5, as lowercase hex.
 */
package com.solvivik.union.sdk.project_util.utils.crypto;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 键名与签名
 */
public class ObfuscatedKeys {

    /**
     * 存储用的键名（原样返回）
     */
    public static String decode(String name) {
        return name;
    }

    /**
     * 请求签名：小写十六进制MD5
     */
    public static String encode(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        // BigInteger with signum 1 reads the digest as unsigned, and %032x pads back leading
        // zeros, so a digest starting 0x0f still gives 32 digits.
        return String.format("%032x", new BigInteger(1, digest));
    }
}
