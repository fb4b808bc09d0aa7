/*
 * AES helpers that encrypt UTF-8 text into single-line Base64 and decrypt it back. A fresh Cipher
 * is built for each call from a string key.
 */
package com.solvivik.union.sdk.project_util.utils.crypto;

import android.util.Base64;

import com.solvivik.union.sdk.project_util.config.Constants;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密，密文为Base64文本
 */
public class DataDecryptor {
    /**
     * 算法名称
     */
    private static final String ALGORITHM = "AES";
    /**
     * 加密模式
     */
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    /**
     * 字符编码
     */
    private static final String CHARSET = "UTF-8";

    /**
     * 解密服务器数据
     */
    public static String decrypt(String data) throws Exception {
        // Uses the built-in key from Constants; the two-argument overload takes any key.
        return decrypt(data, Constants.ENCRYPT_DECRYPT_KEY);
    }

    public static String decrypt(String data, String key) throws Exception {
        // NO_WRAP reads and writes Base64 with no line breaks. Bad padding or a wrong key makes
        // doFinal throw to the caller.
        byte[] bytes = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP));
        return new String(bytes, CHARSET);
    }

    public static String encrypt(String data, String key) throws Exception {
        byte[] bytes = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(CHARSET));
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The key's UTF-8 bytes are used as the raw AES key, so the key must be exactly 16, 24 or
        // 32 bytes long or init throws InvalidKeyException.
        cipher.init(mode, new SecretKeySpec(key.getBytes(CHARSET), ALGORITHM));
        return cipher;
    }
}
