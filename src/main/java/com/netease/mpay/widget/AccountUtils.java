package com.netease.mpay.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.netease.mpay.widget.params.QueryParam;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;

/** Encodings of account data: base64 text for stored bytes, digests of passwords, query strings. */
public class AccountUtils {

    /** Bytes as base64 text (decode reverses it). */
    public static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return text == null ? null : Base64.decode(text, Base64.NO_WRAP);
    }

    /** Bytes as URL-safe base64 text. */
    public static String encodeBytes(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP | Base64.URL_SAFE);
    }

    public static String encodeBase64(String text) {
        return text == null ? null : encode(text.getBytes());
    }

    /** The MD5 digest (16 bytes). */
    public static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            return null;
        }
    }

    /** The MD5 digest as lower-case hex. */
    public static String encodeHex(byte[] data) {
        return toHexString(digest(data));
    }

    /** The bytes as lower-case hex. */
    public static String toHexString(byte[] d) {
        StringBuilder sb = new StringBuilder();
        for (byte b : d) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** A password as sent to the server: the base64 of its digest. */
    public static String encodePassword(String password) {
        return password == null ? null : encode(digest(password.getBytes()));
    }

    /** A password as typed, in base64. */
    public static String encodeRawPassword(String password) {
        return encodeBase64(password);
    }

    /**
     * The mobile login's password as sent: exactly as typed (the number alone is normalised, where
     * MobileLoginFragment reads it).
     */
    public static String encodeMobile(String mobile) {
        return mobile;
    }

    public static byte[] randomBytes(int count) {
        byte[] bytes = new byte[count];
        new SecureRandom().nextBytes(bytes);
        return bytes;
    }

    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isSameId(String a, String b) {
        return TextUtils.equals(a, b);
    }

    /** "name=value&..." with the values URL-encoded. */
    public static String joinParams(ArrayList<QueryParam> params) {
        StringBuilder sb = new StringBuilder();
        for (QueryParam p : params) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                sb.append(p.getKey()).append('=').append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
            } catch (Exception e) {
                sb.append(p.getKey()).append('=');
            }
        }
        return sb.toString();
    }

    public static String buildQuery(java.util.List<? extends QueryParam> params) {
        return joinParams(new ArrayList<QueryParam>(params));
    }

    public static String buildQueryString(java.util.List<? extends QueryParam> params) {
        return joinParams(new ArrayList<QueryParam>(params));
    }

    /** "a=1&b=2" as a map of the decoded values; null when there is no query (the routes tell "no query" by it). */
    public static java.util.HashMap<String, String> parseQueryString(String query) {
        java.util.HashMap<String, String> map = new java.util.HashMap<String, String>();
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(java.net.URLDecoder.decode(k, "UTF-8"), java.net.URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                map.put(k, v);
            }
        }
        return map;
    }

    public static Bitmap toBitmap(byte[] data) {
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    // ---- pay area ----

    /** Compares two amounts by value (e.g. "30" and "100.00"): negative, zero or positive as a is below, equal to or above b. */
    public static int compare(String a, String b) {
        return new java.math.BigDecimal(a.trim()).compareTo(new java.math.BigDecimal(b.trim()));
    }

    // mobile login

    /** The account name the server reports, as handed on to prefill the next login (never null). */
    public static String formatAccountMessage(String accountName) {
        return accountName == null ? "" : accountName.trim();
    }

    // ---- center ----

    /** The same mobile number, whatever spaces, dashes or "+" it is written with. */
    public static boolean isSameMobile(String a, String b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.replaceAll("[^0-9]", "").equals(b.replaceAll("[^0-9]", ""));
    }

    // ---- security area ----

    /** A password as the related-accounts calls send it (see encodePassword). */
    public static String formatToken(String password) {
        return encodePassword(password);
    }

    /** The digest of the text's UTF-8 bytes. */
    public static byte[] digest(String text) {
        try {
            return digest(text.getBytes("UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            return null;
        }
    }

    /** The text with the characters from keep up to end (the name part of an address) shown as '*'. */
    public static String mask(String text, int keep, int end) {
        if (text == null || end <= 0 || end > text.length()) {
            return text;
        }
        int shown = Math.min(keep, (end + 1) / 2);
        StringBuilder masked = new StringBuilder(text.substring(0, shown));
        for (int i = shown; i < end; i++) {
            masked.append('*');
        }
        return masked.append(text.substring(end)).toString();
    }

    /** True when the text holds a CJK ideograph. */
    public static boolean containsChinese(String text) {
        for (int i = 0; text != null && i < text.length(); i++) {
            if (Character.UnicodeScript.of(text.charAt(i)) == Character.UnicodeScript.HAN) {
                return true;
            }
        }
        return false;
    }
}
