/*
 * Holds a type-7 mobile account with both its own fields and the inherited ones it mirrors: the
 * constructor and setters write pairs such as mobile and mobileNumber, or mobileToken and
 * loginKey, together. fromAccount turns any kept AccountInfo into this record, so the store's
 * lookups can hand one record type to callers. Many getters are aliases that read the same field
 * under another name. The security part adds the last VerifyState read and the e-mail binding with
 * its masked form.
 */
package com.netease.mpay.model;

/** A mobile account (type 7) with its number, mobile token and security state. */
public class AccountRecord2 extends AccountInfo {
    private static final long serialVersionUID = 1L;

    public String id;
    public String mobileNumber;
    public String mobileToken;
    public boolean verified;
    public boolean locked;
    public boolean frozen;
    public boolean registered;
    public boolean autoLogin;
    public String tokenString;
    public boolean passwordSet;
    public boolean emailSet;
    public String email;
    public com.netease.mpay.security.VerifyState verifyState;

    public AccountRecord2(String id, String token, String account, String cname, String userId, String mobile,
                          String mobileToken, boolean verified, String nickname, boolean locked, boolean frozen,
                          int loginType, boolean registered, String sessionId, String refreshToken,
                          boolean loggedIn, boolean valid) {
        super(account, id, token, nickname, 0, 7, null, null, loggedIn, valid);
        this.id = id;
        this.account = account;
        this.cname = cname;
        this.userId = userId;
        this.mobile = this.mobileNumber = mobile;
        // the mobile token is the key the record logs in with (login_by_token's login_key)
        this.mobileToken = this.loginKey = mobileToken;
        this.verified = verified;
        this.locked = locked;
        this.frozen = frozen;
        this.loginType = loginType;
        this.registered = registered;
        this.sessionId = sessionId;
        this.refreshToken = refreshToken;
        // autoLogin copies loggedIn only here; later changes to loggedIn do not update it.
        this.autoLogin = loggedIn;
    }

    /** The record behind a kept account; an account that is not one gets a record of its own fields. */
    public static AccountRecord2 fromAccount(AccountInfo info) {
        if (info == null || info instanceof AccountRecord2) {
            // An existing record is returned itself, not copied, so changes reach the kept object;
            // null stays null.
            return (AccountRecord2) info;
        }
        // The name fills both account and cname. The fields AccountInfo lacks start empty: no
        // mobile token, every flag false, no session or refresh token.
        AccountRecord2 r = new AccountRecord2(info.accountId, info.token, info.name, info.name, info.userId, info.mobile,
                null, false, info.nickname, false, false, info.loginType, false, null, null, info.loggedIn, info.valid);
        // The constructor fixes type to 7, so the original type is put back here; isSmsLogin
        // depends on loginType instead.
        r.type = info.type;
        r.accountType = info.accountType;
        // extra and extras are shared with the source account by reference.
        r.extra = info.extra;
        r.extras = info.extras;
        return r;
    }

    public static AccountRecord2 from(AccountInfo info) {
        return fromAccount(info);
    }

    public String getId() { return id; }
    public String getRecordId() { return id; }
    public String getAccountId() { return id; }
    public String getToken() { return token; }
    public String getAccount() { return account; }
    public String getAccountName() { return account; }
    public String getUserId() { return userId; }
    public String getUid() { return userId; }
    public String getMobile() { return mobileNumber; }
    public String getMobileToken() { return mobileToken; }
    public String getNickname() { return nickname; }
    public int getLoginType() { return loginType; }
    public String getSessionKey() { return sessionId; }
    public String getSessionToken() { return sessionId; }
    /**
     * Returns id, like getId, getRecordId and getAccountId.
     */
    public String getSsn() { return id; }
    public String getTokenString() { return tokenString; }
    public boolean isVerified() { return verified; }
    public boolean isLocked() { return locked; }
    public boolean isFrozen() { return frozen; }
    public boolean isRegistered() { return registered; }
    /**
     * Tests loginType, not type, so a converted account of another type can still count as an SMS
     * login.
     */
    public boolean isSmsLogin() { return loginType == 7; }
    public boolean hasPassword() { return passwordSet; }
    public boolean hasEmail() { return emailSet; }

    /**
     * Keeps accountId and uid in step with id, because the getters here read id.
     */
    public void setId(String id) { this.id = id; this.accountId = this.uid = id; }
    public void setMobile(String mobile) { this.mobile = this.mobileNumber = mobile; }
    public void setTokenString(String tokenString) { this.tokenString = tokenString; }
    public void setPasswordSet(boolean set) { this.passwordSet = set; }
    public void setEmail(boolean set, String email) { this.emailSet = set; this.email = email; }

    // ---- security area ----

    /** The security state last read from the server; nothing set or verified before the first read. */
    public com.netease.mpay.security.VerifyState getVerifyState() {
        // The fallback is a new object on each call and is never stored, so changes to it are lost
        // unless passed to setVerifyState.
        return verifyState != null ? verifyState : new com.netease.mpay.security.VerifyState(null, false, false, null, false, 0);
    }

    public void setVerifyState(com.netease.mpay.security.VerifyState state) { this.verifyState = state; }

    public static AccountRecord2 fromRecord(AccountInfo info) {
        return fromAccount(info);
    }

    /** The e-mail with its name part hidden but for the first letter (a***@example.com). */
    public String getMaskedEmail() {
        if (email == null) {
            return null;
        }
        int at = email.indexOf('@');
        // An index of 1 or less leaves the address unmasked: -1 when there is no '@', 0 when '@'
        // comes first, 1 when the name is a single letter. With '@' at index 2, the result is the
        // first letter, "***", then everything from '@' on.
        return at <= 1 ? email : email.charAt(0) + "***" + email.substring(at);
    }

    /** The mobile number and e-mail the account is now bound to. */
    public void updateBinding(String mobile, String email) {
        // setMobile keeps both mobile fields in step. The e-mail is set directly, and emailSet is
        // left unchanged.
        setMobile(mobile);
        this.email = email;
    }

    // mobile login
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    // ---- center ----
    public String countryCode;

    public String getCountryCode() { return countryCode; }
    /**
     * Returns the same value as getMobileToken.
     */
    public String getMobileKey() { return mobileToken; }
}
