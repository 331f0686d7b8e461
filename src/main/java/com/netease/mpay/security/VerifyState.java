/*
 * Serializable snapshot of an account's security state: email and phone with their verification
 * flags, whether a password is set, and a status code.
 */
package com.netease.mpay.security;

import java.io.Serializable;

public class VerifyState implements Serializable {

    public String email;
    public boolean emailVerified;
    public boolean passwordSet;
    public String phone;
    public boolean phoneVerified;
    public int status;

    public VerifyState(String email, boolean emailVerified, boolean passwordSet,
            String phone, boolean phoneVerified, int status) {
        this.email = email;
        this.emailVerified = emailVerified;
        this.passwordSet = passwordSet;
        this.phone = phone;
        this.phoneVerified = phoneVerified;
        this.status = status;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public boolean isSecurityComplete() {
        // All three flags must be true and status exactly 1; a verified email and phone with a
        // password set but status 0 still give false.
        return emailVerified && passwordSet && phoneVerified && 1 == status;
    }
}
