/*
 * Gives a typed view of a type-10 kept account whose open id, access token and expiry live as
 * strings in the inherited extra map. The record can be kept and passed as a plain AccountInfo,
 * and from rebuilds this view from one. The getters read the values back out of that map.
 */
package com.netease.mpay.model;

import java.util.HashMap;

/** A QQ account (type 10): the QQ open id, access token and its expiry are kept in extra. */
public class AccountRecord extends AccountInfo {
    private static final long serialVersionUID = 1L;

    public AccountRecord(String accountName, String uid, String token, String openId, String accessToken, long expireTime,
                         String extInfo, String extData, boolean loggedIn, boolean valid) {
        // The sixth argument, 10, is the type that from checks for.
        super(accountName, uid, token, null, 0, 10, extInfo, extData, loggedIn, valid);
        // A new map replaces whatever extra the base constructor set, so only these three keys are
        // present.
        extra = new HashMap<String, String>();
        extra.put("open_id", openId);
        extra.put("access_token", accessToken);
        // The expiry is kept as a decimal string and parsed back by getExpireTime.
        extra.put("expire_time", String.valueOf(expireTime));
    }

    public static AccountRecord from(AccountInfo info) {
        if (info == null || info.type != 10) {
            return null;
        }
        // A missing map counts as empty, so the open id and token come back null and the expiry 0.
        HashMap<String, String> e = info.extra != null ? info.extra : new HashMap<String, String>();
        long expire = 0;
        // A missing or non-numeric expire_time makes parseLong throw, which leaves expire at 0.
        try {
            expire = Long.parseLong(e.get("expire_time"));
        } catch (Exception ignored) {
        }
        return new AccountRecord(info.accountName, info.uid, info.token, e.get("open_id"), e.get("access_token"), expire,
                info.extInfo, info.extData, info.loggedIn, info.valid);
    }

    public String getOpenId() {
        return extra.get("open_id");
    }

    public String getAccessToken() {
        return extra.get("access_token");
    }

    public long getExpireTime() {
        // Same fallback as from: 0 when the value is absent or not a number.
        try {
            return Long.parseLong(extra.get("expire_time"));
        } catch (Exception e) {
            return 0;
        }
    }
}
