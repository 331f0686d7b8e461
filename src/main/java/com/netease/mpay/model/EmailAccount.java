/*
 * Models an AccountInfo with type code 4 that carries an account id, an email, a token and a cache
 * name. The public constructor stores these both as fields and in the extras map. fromAccount
 * rebuilds the fields from that map, so both must use the same extras keys.
 */
package com.netease.mpay.model;

import java.util.HashMap;

public class EmailAccount extends AccountInfo {
    public String accountId;
    public String email;
    public String token;
    public String cacheName;

    public EmailAccount(String uid, String loginName, String password, String cacheKey, String accountId, String email, String token, String cacheName, String displayName, String platformId, boolean visible, boolean dirty) {
        this(uid, loginName, password, cacheKey, displayName, platformId, visible, dirty);

        this.accountId = accountId;
        this.email = email;
        this.token = token;
        this.cacheName = cacheName;

        // A new map holding just these four values replaces any extras map set by the superclass
        // constructor.
        this.extras = new HashMap<String, String>();
        this.extras.put("", accountId);
        this.extras.put("ext_email", email);
        this.extras.put("ext_token", token);
        this.extras.put("ext_cache_name", cacheName);
    }

    private EmailAccount(String uid, String loginName, String password, String cacheKey, String displayName, String platformId, boolean visible, boolean dirty) {
        super(uid, loginName, password, cacheKey, 0, 4, displayName, platformId, visible, dirty);
    }

    /**
     * Returns null for a null input or for any type other than 4. The new object shares the
     * input's extras map rather than copying it, so later changes to either map show in both.
     */
    public static EmailAccount fromAccount(AccountInfo accountInfo) {
        EmailAccount emailAccount;

        if (null == accountInfo || 4 != accountInfo.type) {
            emailAccount = null;
        } else {
            emailAccount = new EmailAccount(accountInfo.uid, accountInfo.loginName, accountInfo.password, accountInfo.cacheKey, accountInfo.displayName, accountInfo.platformId, accountInfo.local, accountInfo.visible);
            emailAccount.extras = accountInfo.extras;

            emailAccount.email = accountInfo.extras.get("ext_email");
            emailAccount.token = accountInfo.extras.get("ext_token");

            emailAccount.accountId = accountInfo.extras.get("");
            emailAccount.cacheName = accountInfo.extras.get("ext_cache_name");
        }

        return emailAccount;
    }
}
