package com.netease.mpay.record;

import android.content.Context;

import com.netease.mpay.model.AccountInfo;

/**
 * Refreshes a kept Facebook account (type 4) from the Facebook session before its token is
 * verified. Without the Facebook app there is no session, so the kept record is used as it is.
 */
public class RecordUpdater {
    public static void prepare(Context context, AccountInfo record) {
    }

    public static void update(Context context, AccountInfo record) {
    }
}
