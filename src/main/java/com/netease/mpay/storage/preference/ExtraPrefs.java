/*
 * Encrypted preference store for extra data, named with the extra prefix resource;
 * migrateExtraPrefs moves the older fixed-name file to the new name.
 */
package com.netease.mpay.storage.preference;

import android.content.Context;

import com.netease.mpay.AppConstants2;
import com.netease.mpay.widget.R;

public class ExtraPrefs extends EncryptedPrefs {

    protected ExtraPrefs(Context context, String prefName) {
        super(context, prefName, R.string.netease_mpay__extra_shared_preference_file_key_prefix);
    }

    public static void migrateExtraPrefs(Context context, String prefName) {
        // Test mode selects the sandbox file name, so sandbox and normal data migrate separately.
        String oldPrefKey = AppConstants2.testMode ? context.getString(R.string.netease_mpay__extra_shared_preference_file_key_sandbox)
                : context.getString(R.string.netease_mpay__extra_shared_preference_file_key);
        migrateFile(context, prefName, R.string.netease_mpay__extra_shared_preference_file_key_prefix, oldPrefKey);
    }
}
