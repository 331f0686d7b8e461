/*
 * Base for preference stores kept in Android SharedPreferences under a name derived from prefName.
 * Encryption and decryption are handed to ByteCodec with the application context. migrateFile
 * moves data saved under an older file name to that derived name.
 */
package com.netease.mpay.storage.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.mpay.Logger;
import com.netease.mpay.data.ByteCodec;
import com.netease.mpay.widget.AccountUtils;

import java.io.File;

public abstract class EncryptedPrefs extends PrefsBase {
    protected SharedPreferences prefs;

    protected EncryptedPrefs(Context context, String prefName, int prefKeyResId) {
        super(context, prefName);
        prefs = this.context.getSharedPreferences(buildFileName(context, prefName, prefKeyResId), Context.MODE_PRIVATE);
    }

    private static String buildFileName(Context context, String prefName, int prefKeyResId) {
        // The name is the prefix string resource followed by the hex digest of prefName's bytes,
        // so the same prefName and prefix always give the same file.
        return context.getString(prefKeyResId) + AccountUtils.toHexString(AccountUtils.digest(prefName.getBytes()));
    }

    // Renames an old preference file to the name derived from prefName, unless the new one already exists.
    protected static void migrateFile(Context context, String prefName, int prefKeyResId, String oldFileName) {
        String rootDir = null;
        try {
            // Preference XML files sit in shared_prefs beside the files directory; a null files
            // directory raises the caught exception and skips migration.
            rootDir = context.getFilesDir().getParent() + "/shared_prefs/";
        } catch (NullPointerException e) {
            Logger.log(e);
            return;
        }
        File srcFile = new File(rootDir + oldFileName + ".xml");
        File distFile = new File(rootDir + buildFileName(context, prefName, prefKeyResId) + ".xml");

        // An existing target is never overwritten, and a failed rename is ignored, leaving the old
        // file in place.
        if (srcFile.exists() && !distFile.exists()) {
            srcFile.renameTo(distFile);
        }
    }

    @Override
    protected byte[] decrypt(byte[] in) {
        return ByteCodec.decode(in, context);
    }

    @Override
    protected byte[] encrypt(byte[] in) {
        return ByteCodec.encode(in, context);
    }
}
