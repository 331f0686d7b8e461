/*
 * Encrypts and decrypts whole byte arrays with AES in ECB mode with PKCS7 padding, each call
 * building its own key spec and cipher.
 */
package com.netease.mpay;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {
    /**
     * Returns null instead of throwing when the transformation is unavailable, the key length is
     * not a valid AES size, or padding fails, so callers must check for null.
     */
    public static byte[] encrypt(byte[] data, byte[] key) {
        SecretKeySpec aes = new SecretKeySpec(key, "AES");
        byte[] result;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, aes);
            result = cipher.doFinal(data);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
                | IllegalBlockSizeException | BadPaddingException e) {
            result = null;
        }
        return result;
    }

    /**
     * Decryption also yields null when the input length is not a multiple of the 16-byte block
     * size or the padding bytes are inconsistent, as with a wrong key.
     */
    public static byte[] decrypt(byte[] data, byte[] key) {
        SecretKeySpec aes = new SecretKeySpec(key, "AES");
        byte[] result;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, aes);
            result = cipher.doFinal(data);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
                | IllegalBlockSizeException | BadPaddingException e) {
            result = null;
        }
        return result;
    }
}
