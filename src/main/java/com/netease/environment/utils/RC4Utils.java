/*
 * Turns a hex string into bytes and decrypts them with the JCE RC4 cipher, keyed by the UTF-8
 * bytes of key, returning UTF-8 plaintext. A null argument, malformed hex or a cipher failure is
 * logged where applicable and yields null instead of an exception.
 */
package com.netease.environment.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * RC4 解密：正则文件是 RC4 加密后的十六进制文本。
 */
public class RC4Utils {

    private static final String TAG = RC4Utils.class.getSimpleName();

    /**
     * 解密十六进制文本，返回 UTF-8 明文；data 为 null 或不是十六进制文本时返回 null
     */
    public static String decryptData(String data, String key) {
        if (data == null || key == null) {
            return null;
        }
        String hex = data.trim();
        // Each byte takes two hex digits, so an odd length can't be decoded; the trim above keeps
        // surrounding whitespace from counting.
        if (hex.length() % 2 != 0) {
            LogUtils.error(TAG, "odd length");
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                LogUtils.error(TAG, "not hex");
                return null;
            }
            // Example: "4f" gives high 4 and low 15, so (4 << 4) | 15 = 79; values above 127
            // become negative bytes with the same bits.
            bytes[i] = (byte) ((high << 4) | low);
        }
        try {
            Cipher cipher = Cipher.getInstance("RC4");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "RC4"));
            return new String(cipher.doFinal(bytes), "UTF-8");
        } catch (Exception e) {
            LogUtils.error(TAG, e.toString());
            return null;
        }
    }
}
