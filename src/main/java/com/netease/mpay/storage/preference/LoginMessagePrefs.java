/*
 * Encrypted preference store for login messages, named with its own prefix resource and without a
 * migration step.
 */
package com.netease.mpay.storage.preference;

import android.content.Context;

import com.netease.mpay.widget.R;

public class LoginMessagePrefs extends EncryptedPrefs {

    protected LoginMessagePrefs(Context context, String prefName) {
        super(context, prefName, R.string.netease_mpay__login_message_shared_preference_file_key_prefix);
    }
}
