/*
 * Verifies a signed payment answer: the Base64 public key becomes an RSA key, the content's UTF-8
 * bytes go through a SHA1withRSA verifier, and the Base64 signature is checked against them.
 */
package com.netease.mpay.widget;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/** Checks a payment answer's RSA signature (SHA1withRSA, Base64) against a Base64 X.509 public key. */
public class SignVerifier {
    public static boolean verify(String content, String sign, String publicKey) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(key);
            signature.update(content.getBytes("UTF-8"));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            // Any failure, such as malformed Base64, an unparsable key or a null argument, reads
            // as a bad signature instead of an exception.
            return false;
        }
    }
}
