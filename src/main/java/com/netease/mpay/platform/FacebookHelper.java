package com.netease.mpay.platform;

import android.content.Context;

import com.netease.mpay.model.AccountInfo;

/** Facebook account housekeeping when a kept Facebook account is removed. */
public class FacebookHelper {
    /** Forgets the Facebook token kept with the account. */
    public static void clearToken(Context context, AccountInfo account) {
        if (account.extras != null) {
            account.extras.remove("ext_token");
        }
    }

    /** Ends the Facebook session; there is none without the Facebook app. */
    public static void signOut(AccountInfo account) {
    }
}
