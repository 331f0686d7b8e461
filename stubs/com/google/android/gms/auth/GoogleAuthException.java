/*
 * Stand-in for Google Play services (not served by Maven Central): a refused Google token.
 */
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
