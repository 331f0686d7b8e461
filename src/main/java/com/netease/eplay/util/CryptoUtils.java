/*
 * Provides hashing and cipher helpers: an integer string hash, uppercase hex MD5 digests of
 * strings, files and PNG-encoded bitmaps, and RSA and RC4 encryption and decryption. Each digest
 * method passes its bytes to toHexString, and both RSA methods get their key from loadPrivateKey,
 * which parses a Base64 PKCS#8 key. The digest and cipher methods catch their failures and return
 * null instead of throwing; the cipher methods also log the error.
 */
package com.netease.eplay.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;

import com.netease.eplay.Logger;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    /**
     * Indexed by a nibble value from 0 to 15, so the output uses uppercase digits.
     */
    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    // RS string hash, masked to a non-negative int
    public static int computeStringHash(String string) {
        int hash = 0;
        if (string != null) {
            // Both hash and b wrap on int overflow, and the result depends on that wrap; a single
            // char such as "a" gives 0*63689+97 = 97.
            int b = 63689;
            char[] key = string.toCharArray();
            int len = key.length;
            for (int i = 0; i < len; i++) {
                hash = (hash * b) + key[i];
                b *= 378551;
            }
            // Clearing the sign bit keeps the result in 0..Integer.MAX_VALUE; both null and ""
            // give 0.
            hash &= Integer.MAX_VALUE;
        }
        return hash;
    }

    public static String bitmapMd5(Bitmap bitmap) {
        try {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            // The digest covers the PNG re-encoding, not the source file of the bitmap; PNG is
            // lossless, so the quality value of 100 has no effect, and a null bitmap ends in the
            // catch, which returns null.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            return toHexString(MessageDigest.getInstance("MD5").digest(outStream.toByteArray()));
        } catch (Exception e) {
            return null;
        }
    }

    public static String fileMd5(Uri uri) {
        byte[] buf = new byte[2048];
        InputStream in = null;
        try {
            in = new FileInputStream(uri.getPath());
            MessageDigest md = MessageDigest.getInstance("MD5");
            while (true) {
                int len = in.read(buf);
                // read returns -1 at end of stream; a zero-length read also ends the loop.
                if (len <= 0) {
                    break;
                }
                md.update(buf, 0, len);
            }
            in.close();
            return toHexString(md.digest());
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public static String md5(String string) {
        try {
            // A null input is hashed as "", so md5(null) equals md5(""); getBytes() uses the
            // platform default charset.
            if (string == null) {
                string = "";
            }
            return toHexString(MessageDigest.getInstance("MD5").digest(string.getBytes()));
        } catch (Exception e) {
            return null;
        }
    }

    public static String toHexString(byte[] data) {
        // Each byte becomes two digits, so the output is twice the input length; masking before
        // the shift avoids sign extension, e.g. byte -1 gives 240>>>4 = 15 and 15, which is "FF".
        StringBuilder buff = new StringBuilder(data.length * 2);
        for (byte b : data) {
            buff.append(HEX_DIGITS[(b & 240) >>> 4]);
            buff.append(HEX_DIGITS[b & 15]);
        }
        return buff.toString();
    }

    @SuppressLint({"TrulyRandom"})
    public static byte[] rsaEncrypt(String privateKey, byte[] plain) {
        byte[] result = null;
        try {
            PrivateKey key = loadPrivateKey(privateKey);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            result = cipher.doFinal(plain);
        } catch (Exception e) {
            Logger.logError(e);
        }
        return result;
    }

    public static byte[] rsaDecrypt(String privateKey, byte[] cipherText) {
        byte[] result = null;
        try {
            PrivateKey key = loadPrivateKey(privateKey);
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            result = cipher.doFinal(cipherText);
        } catch (Exception e) {
            Logger.logError(e);
        }
        return result;
    }

    /**
     * The string must be Base64 of a PKCS#8 DER key; decoding or parsing errors are thrown to the
     * calling method.
     */
    private static PrivateKey loadPrivateKey(String key) throws NoSuchAlgorithmException, InvalidKeySpecException {
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
    }

    public static byte[] rc4Encrypt(String key, byte[] plain) {
        byte[] result = null;
        try {
            // The key bytes come from the default charset encoding of the string; RC4 is a stream
            // cipher, so the output has the same length as the input, and a null key ends in the
            // catch, which returns null.
            SecretKeySpec sKey = new SecretKeySpec(key.getBytes(), "RC4");
            Cipher cipher = Cipher.getInstance("RC4");
            cipher.init(Cipher.ENCRYPT_MODE, sKey);
            result = cipher.doFinal(plain);
        } catch (Exception e) {
            Logger.logError(e);
        }
        return result;
    }

    /**
     * RC4 decryption applies the same keystream as encryption, so only the identical key string
     * recovers the plain text.
     */
    public static byte[] rc4Decrypt(String key, byte[] cipherText) {
        byte[] result = null;
        try {
            SecretKeySpec sKey = new SecretKeySpec(key.getBytes(), "RC4");
            Cipher cipher = Cipher.getInstance("RC4");
            cipher.init(Cipher.DECRYPT_MODE, sKey);
            result = cipher.doFinal(cipherText);
        } catch (Exception e) {
            Logger.logError(e);
        }
        return result;
    }
}
