/*
 * Models an AccountInfo with type code 5 that carries an account id, a username and a token. The
 * public constructor keeps them both as fields and in the extras map. fromAccount reads them back
 * from that map, so the keys written and read must match.
 */
package com.netease.mpay.model;

import java.util.HashMap;

public class UsernameAccount extends AccountInfo {
    public String accountId;
    public String username;
    public String token;

    public UsernameAccount(String uid, String loginName, String password, String cacheKey, String accountId, String username, String token, String displayName, String platformId, boolean visible, boolean dirty) {
        this(uid, loginName, password, cacheKey, displayName, platformId, visible, dirty);

        this.accountId = accountId;
        this.username = username;
        this.token = token;

        // A new map holding only these three values replaces any extras map set by the superclass
        // constructor.
        this.extras = new HashMap<String, String>();
        this.extras.put("", accountId);
        this.extras.put("ext_account", username);
        this.extras.put("ext_token", token);
    }

    private UsernameAccount(String uid, String loginName, String password, String cacheKey, String displayName, String platformId, boolean visible, boolean dirty) {
        super(uid, loginName, password, cacheKey, 0, 5, displayName, platformId, visible, dirty);
    }

    /**
     * Returns null for a null input or for any type other than 5. The extras map is shared, not
     * copied. The username field comes from the ext_account key that the public constructor
     * writes.
     */
    public static UsernameAccount fromAccount(AccountInfo accountInfo) {
        UsernameAccount usernameAccount;

        if (null == accountInfo || 5 != accountInfo.type) {
            usernameAccount = null;
        } else {
            usernameAccount = new UsernameAccount(accountInfo.uid, accountInfo.loginName, accountInfo.password, accountInfo.cacheKey, accountInfo.displayName, accountInfo.platformId, accountInfo.local, accountInfo.visible);
            usernameAccount.extras = accountInfo.extras;

            usernameAccount.username = accountInfo.extras.get("ext_account");
            usernameAccount.token = accountInfo.extras.get("ext_token");

            usernameAccount.accountId = accountInfo.extras.get("");
        }

        return usernameAccount;
    }
}
