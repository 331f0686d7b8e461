package com.netease.epay.sdk.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests for the wallet protocol: the request signature (MD5 of the Base64 body and the key), the
 * per-session signing key derived from the trade number, and the one-way form in which a pay
 * password leaves the device.
 */
public class CryptoUtil {

    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("utf-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String deriveKey(String seed) {
        return md5("session:" + seed);
    }

    public static String sign(String body, String key) {
        return md5(body + key);
    }

    /** The pay password as sent: never in clear. */
    public static String encrypt(String password) {
        return md5("pwd:" + password);
    }
}
