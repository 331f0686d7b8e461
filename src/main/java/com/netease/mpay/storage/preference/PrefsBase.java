/*
 * Common base holding the application context and preference name, with an abstract encrypt and
 * decrypt pair that each store supplies.
 */
package com.netease.mpay.storage.preference;

import android.content.Context;

public abstract class PrefsBase {
    protected Context context;
    protected String prefName;

    protected PrefsBase(Context context, String prefName) {
        this.context = context.getApplicationContext();
        this.prefName = prefName;
    }

    protected abstract byte[] decrypt(byte[] in);

    protected abstract byte[] encrypt(byte[] in);
}
