/*
 * Models an AccountInfo with type code 6. Its external uid, platform id and display name live only
 * in the extras map and are read through the getters, not kept as fields.
 */
package com.netease.mpay.model;

import java.util.HashMap;

public class PlatformAccount extends AccountInfo {
    public PlatformAccount(String uid, String loginName, String password, String extUid, String extPlatformId, String displayName, boolean visible, boolean dirty) {
        this(uid, loginName, password, visible, dirty);
        this.extras = new HashMap<String, String>();
        this.extras.put("external_uid", extUid);
        this.extras.put("platform_id", extPlatformId);
        this.extras.put("display_name", displayName);
    }

    private PlatformAccount(String uid, String loginName, String password, boolean visible, boolean dirty) {
        // The cache key, display name and platform id passed to the superclass are null. The
        // display name for this type comes from extras through getDisplayName.
        super(uid, loginName, password, null, 0, 6, null, null, visible, dirty);
    }

    /**
     * No type check is made here, so any non-null AccountInfo is wrapped. The new object shares
     * the input's extras map.
     */
    public static PlatformAccount fromAccount(AccountInfo accountInfo) {
        PlatformAccount account;

        if (null == accountInfo) {
            account = null;
        } else {
            account = new PlatformAccount(accountInfo.uid, accountInfo.loginName, accountInfo.password, accountInfo.local, accountInfo.visible);
            account.extras = accountInfo.extras;
        }

        return account;
    }

    /**
     * Returns null when extras is unset or has no entry for the key.
     */
    public String getExternalUid() {
        if (null == extras) {
            return null;
        } else {
            return extras.get("external_uid");
        }
    }

    public String getPlatformId() {
        if (null == extras) {
            return null;
        } else {
            return extras.get("platform_id");
        }
    }

    public String getDisplayName() {
        if (null == extras) {
            return null;
        } else {
            return extras.get("display_name");
        }
    }
}
