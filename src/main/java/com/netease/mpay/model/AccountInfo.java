package com.netease.mpay.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A kept account. The callers name the constructor's slots in several ways; each name below is
 * set from its slot: 1 name/accountName/uuid/userName, 2 accountId/uid/username/loginName/userId,
 * 3 token/password, 4 displayName/nickname/cacheKey/alias, 5 state, 6 type/loginType/accountType,
 * 7 extInfo/photo/avatarUrl, 8 extData/authTicket/platformId, 9 loggedIn/savePassword/local,
 * 10 valid/savedToLocal/visible.
 */
public class AccountInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name;
    public String accountName;
    public String uuid;
    public String userName;
    public String accountId;
    public String uid;
    public String username;
    public String loginName;
    public String userId;
    public String token;
    public String password;
    public String displayName;
    public String nickname;
    public String cacheKey;
    public String alias;
    public int state;
    public int type;
    public int loginType;
    public int accountType;
    public String extInfo;
    public String photo;
    public String avatarUrl;
    public String extData;
    public String authTicket;
    public String platformId;
    public boolean loggedIn;
    public boolean savePassword;
    public boolean local;
    public boolean valid;
    public boolean savedToLocal;
    public boolean visible;
    public String mobile;
    public String account;
    public String cname;
    public String sessionId;
    public String refreshToken;
    public String loginKey;
    public String serviceToken;
    public String tokenSecret;
    public boolean needsUpdate;
    public String extraData;
    /** Channel data of URS and external logins. */
    public HashMap<String, String> extra;
    /** Channel data of e-mail, username and platform accounts. */
    public HashMap<String, String> extras;

    public AccountInfo(String name, String accountId, String token, String displayName, int state, int type,
                       String extInfo, String extData, boolean loggedIn, boolean valid) {
        this.name = this.accountName = this.uuid = this.userName = name;
        this.accountId = this.uid = this.username = this.loginName = this.userId = accountId;
        this.token = this.password = token;
        this.displayName = this.nickname = this.cacheKey = this.alias = displayName;
        this.state = state;
        this.type = this.loginType = this.accountType = type;
        this.extInfo = this.photo = this.avatarUrl = extInfo;
        this.extData = this.authTicket = this.platformId = extData;
        this.loggedIn = this.savePassword = this.local = loggedIn;
        this.valid = this.savedToLocal = this.visible = valid;
    }

    /** The form the guest and web logins use: token first, the mobile number in the sixth slot. */
    public AccountInfo(String token, String accountId, String accountName, String displayName, int type, String mobile,
                       String extInfo, String extData, boolean loggedIn, boolean valid) {
        this(accountName, accountId, token, displayName, 0, type, extInfo, extData, loggedIn, valid);
        this.mobile = mobile;
    }

    /** An account known only by its id and type. */
    public static AccountInfo of(String accountId, int type) {
        return new AccountInfo(null, accountId, null, null, 0, type, null, null, false, false);
    }

    /** The name typed at login: the URS name for URS accounts, else the account name. */
    public String getLoginName() {
        String urs = getUrs();
        return urs != null ? urs : name;
    }

    public String getUrs() {
        return extra != null ? extra.get("urs") : null;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getLoginAccount() {
        return getLoginName();
    }

    // ---- security area: what the post-login page hands on for a kept login ----
    public String displayUserName;
    public boolean autoLoginEnabled;
    public String encryptedPassword;
    public int suggestChangePassword;
    public String publicKey;
    public String clientPublicKey;
}
