/*
 * Models an account of login type 1 whose extra map holds the urs, a related-login flag stored as
 * "1" or "0", a related mobile and a related uid. Each public constructor builds the base account
 * through the private one and then calls setRelated, which creates extra when absent. from() turns
 * a generic AccountInfo of type 1 back into this class and restores relatedUid from extra, and the
 * getters read those keys back.
 */
package com.netease.mpay.model;

import android.text.TextUtils;

import java.util.HashMap;

public class UrsLogin extends AccountInfo {
    public UrsLogin(String urs, String uuid, String username, String token, String nickname, String photo, String authTicket, boolean bindMobile, String relatedMobile, boolean savePassword, boolean savedToLocal) {
        this(uuid, username, token, nickname, photo, authTicket, savePassword, savedToLocal);
        setRelated(urs, bindMobile, relatedMobile);
    }

    /** The token logins' form: account and cname, login type, session id and refresh token. */
    public UrsLogin(String urs, String token, String account, String cname, int loginType, String sessionId, String refreshToken, boolean bindMobile, String relatedMobile, boolean savePassword, boolean savedToLocal) {
        // account fills both of the first two base fields; nickname, photo and authTicket are left
        // null.
        this(account, account, token, null, null, null, savePassword, savedToLocal);
        this.account = account;
        this.cname = cname;
        this.sessionId = sessionId;
        this.refreshToken = refreshToken;
        this.accountType = loginType;
        setRelated(urs, bindMobile, relatedMobile);
    }

    /** The web verification's form: session id, uid, token, name, account type and related uid. */
    public UrsLogin(String urs, String sid, String uid, String token, String accountName, int accountType, String relatedUid, boolean bindMobile, String relatedMobile, boolean savePassword, boolean savedToLocal) {
        this(accountName, uid, token, null, null, null, savePassword, savedToLocal);
        this.sessionId = sid;
        this.accountType = accountType;
        // setRelated runs first so that extra exists before related_uid is put into it.
        setRelated(urs, bindMobile, relatedMobile);
        extra.put("related_uid", relatedUid);
        this.relatedUid = relatedUid;
    }

    private UrsLogin(String uuid, String username, String token, String nickname, String photo, String authTicket, boolean savePassword, boolean savedToLocal) {
        // 1 is the login type that from() requires.
        super(uuid, username, token, nickname, 0, 1, photo, authTicket, savePassword, savedToLocal);
    }

    public static UrsLogin from(AccountInfo as) {
        if (as == null || as.loginType != 1) {
            return null;
        }
        UrsLogin ul = new UrsLogin(as.uuid, as.username, as.token, as.nickname, as.photo, as.authTicket, as.savePassword, as.savedToLocal);
        ul.extra = as.extra;
        // relatedUid is a field of this class only, so it is rebuilt from extra; extra is shared
        // with the source account, not copied.
        ul.relatedUid = ul.extra == null ? null : ul.extra.get("related_uid");

        return ul;
    }

    /**
     * Writes urs into the given map, or into a new one when it is null, and returns that same map.
     */
    public static HashMap<String, String> withUrs(HashMap<String, String> extra, String urs) {
        if (extra == null) {
            extra = new HashMap<String, String>();
        }
        extra.put("urs", urs);

        return extra;
    }

    private void setRelated(String urs, boolean bindMobile, String relatedMobile) {
        if (extra == null) {
            extra = new HashMap<String, String>();
        }
        extra.put("urs", urs);
        extra.put("is_related_login", bindMobile ? "1" : "0");
        extra.put("related_mobile_ssn", relatedMobile);
    }

    public String getUrs() {
        return (extra != null ? extra.get("urs") : null);
    }

    public void setRelatedMobile(String mobile) {
        // Only an account already marked as related gets a new mobile; urs and the flag are
        // written back unchanged.
        if (isRelatedLogin()) {
            setRelated(getUrs(), true, mobile);
        }
    }

    public String getRelatedMobile() {
        // A non-related account yields null even if a related_mobile_ssn value is stored.
        return (isRelatedLogin() ? extra.get("related_mobile_ssn") : null);
    }

    public boolean isRelatedLogin() {
        boolean result = false;

        if (extra != null) {
            String isRelatedLogin = extra.get("is_related_login");
            if (!TextUtils.isEmpty(isRelatedLogin) && isRelatedLogin.equals("1")) {
                result = true;
            }
        }

        return result;
    }

    // ---- center ----
    /** The id of the account a related login stands for (extra "related_uid"). */
    public String relatedUid;
}
