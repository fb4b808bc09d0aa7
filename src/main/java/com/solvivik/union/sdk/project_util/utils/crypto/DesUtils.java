/*
 * Turns hex-encoded DES ciphertext back into text. The string entry points parse the hex with
 * hexToBytes, then pass the bytes and a key string to decryptBytes, and build a String from the
 * result. decryptBytes makes a DES key from the key string's UTF-8 bytes and runs a Cipher with
 * the ECB/PKCS7Padding transformation in decrypt mode. Both string methods swallow every failure
 * and return "", so callers cannot tell a failed decryption from empty plaintext.
 */
package com.solvivik.union.sdk.project_util.utils.crypto;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesUtils {
    /**
     * 算法名称
     */
    private static final String ALGORITHM = "DES";
    /**
     * 加密模式
     */
    private static final String TRANSFORMATION = "DES/ECB/PKCS7Padding";
    /**
     * 字符编码
     */
    private static final String CHARSET = "UTF-8";

    /**
     * Same flow as decryptWithKey, but always uses the fixed key literal below.
     */
    public static String decrypt(String data) {
        String result = "";
        try {
            byte[] decrypted = decryptBytes("DES_KEY_PLACEHOLDER", hexToBytes(data));
            // The String constructor here decodes with the platform default charset, not CHARSET.
            result = new String(decrypted);
        } catch (Exception e) {
            // Any failure ends here with "": bad hex, a wrong or short key, or bad padding.
            return result;
        }
        return result;
    }

    /**
     * 使用 DES 秘钥解密数据
     *
     * @param keyString
     * @param data
     * @return 解密明文
     */
    public static String decryptWithKey(String keyString, String data) {
        String result = "";
        try {
            byte[] decrypted = decryptBytes(keyString, hexToBytes(data));
            result = new String(decrypted);
        } catch (Exception e) {
            return result;
        }
        return result;
    }

    /**
     * 使用 DES 秘钥解密数据
     *
     * @param keyString
     * @param data
     * @return
     * @throws Exception
     */
    public static byte[] decryptBytes(String keyString, byte[] data) throws Exception {
        try {
            SecureRandom sr = new SecureRandom();
            // DESKeySpec uses only the first 8 key bytes. It throws InvalidKeyException when fewer
            // than 8 are supplied.
            DESKeySpec dks = new DESKeySpec(keyString.getBytes(CHARSET));

            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
            SecretKey securekey = keyFactory.generateSecret(dks);

            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, securekey);
            return cipher.doFinal(data);
        } catch (Exception e) {
            // Rewraps the cause, so callers always see a plain Exception whose cause is the
            // original error.
            throw new Exception(e);
        }
    }

    /**
     * Odd-length input gets a leading "0", so "abc" becomes "0abc" and yields {0x0a, 0xbc}.
     * Non-hex characters make parseInt throw NumberFormatException.
     */
    public static byte[] hexToBytes(String str) {
        int l, index = 0;
        byte[] buff;
        if (str.length() % 2 == 1) {
            l = str.length() + 1;
            buff = new byte[l / 2];
            str = "0" + str;
        } else {
            l = str.length();
            buff = new byte[l / 2];
        }
        // By this point l is always even, so each step consumes two characters and produces one
        // byte.
        for (int i = 0; i < l; i = i + 2) {
            String s = str.substring(i, i + 2);
            buff[index] = hexToByte(s);
            index = index + 1;
        }
        return buff;
    }

    public static byte hexToByte(String in) {
        // Two hex digits parse to 0..255, and the cast keeps the low 8 bits, so "ff" becomes -1.
        return (byte) Integer.parseInt(in, 16);
    }
}
