package com.netease.environment.utils;

import java.io.UnsupportedEncodingException;

/**
 * RC4 解密：正则文件是 RC4 加密后的十六进制文本。
 * RC4 写在这里而不用 javax.crypto，因为 JDK 的 RC4 不接受短于 5 字节的密钥。
 * 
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
            bytes[i] = (byte) ((high << 4) | low);
        }
        try {
            return new String(rc4(bytes, key.getBytes("UTF-8")), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtils.error(TAG, e.toString());
            return null;
        }
    }

    private static byte[] rc4(byte[] input, byte[] key) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] output = new byte[input.length];
        for (int n = 0, i = 0, j = 0; n < input.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            output[n] = (byte) (input[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return output;
    }
}
