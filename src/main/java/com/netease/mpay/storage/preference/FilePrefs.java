/*
 * Supplies the encryption used for preferences kept as files, plus helpers for their directory on
 * external storage. encrypt surrounds the data with random noise and appends a digest before AES
 * encryption under a key from ClientInfoUtils. decrypt reverses these steps and returns null
 * whenever the digest no longer matches. PreferenceDir builds paths under netease/mpay/preference
 * on external storage.
 */
package com.netease.mpay.storage.preference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import com.netease.mpay.AesCrypto;
import com.netease.mpay.widget.AccountUtils;
import com.netease.mpay.widget.ClientInfoUtils;

import java.io.File;
import java.util.Arrays;

public class FilePrefs extends PrefsBase {

    public FilePrefs(Context context, String prefName) {
        super(context, prefName);
    }

    public static class PreferenceDir {

        public static String resolvePath(String filename) {
            return new StringBuilder(getDir()).append(filename).toString();
        }

        public static void createDir() {
            new File(getDir()).mkdirs();
        }


        @SuppressLint("SdCardPath")
        public static String getDir() {
            String sdcardPath = Environment.getExternalStorageDirectory()
                    .getPath();
            // Falls back to /sdcard when the storage path is null or empty; the result ends with a
            // separator so resolvePath can append a file name directly.
            if (sdcardPath == null || sdcardPath.equals("")) {
                sdcardPath = "/sdcard";
            }
            StringBuilder sb = new StringBuilder();
            sb.append(sdcardPath).append(File.separator).append("netease")
                    .append(File.separator).append("mpay").append(File.separator).append("preference")
                    .append(File.separator);
            return sb.toString();
        }
    }

    private byte[] copyRange(byte[] src, int srcBeginIndex, int srcEndIndex,
                             byte[] dst, int dstStartIndex) {
        // An empty or reversed range copies nothing and returns null; otherwise dst is written in
        // place from dstStartIndex, and callers ignore the return value.
        if (srcEndIndex - srcBeginIndex <= 0) {
            return null;
        } else {
            for (int i = srcBeginIndex; i < srcEndIndex; ++i) {
                dst[i - srcBeginIndex + dstStartIndex] = src[i];
            }
        }
        return dst;
    }

    public static boolean isSdCardMounted() {
        String state = android.os.Environment.getExternalStorageState();
        if (android.os.Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    @Override
    protected byte[] decrypt(byte[] in) {
        byte[] decrypted = AesCrypto.decrypt(in, ClientInfoUtils.getCipherKey(context));
        if (decrypted == null) {
            return null;
        }

        // | 15 bytes noise | first third of content | 17 bytes noise | rest of content | 16 bytes noise | 16 bytes digest |
        int contentLength = decrypted.length - 15 - 17 - 16 - 16;
        // Data no longer than the 64 bytes of noise and digest counts as unreadable, so empty
        // input can be encrypted but always decrypts to null.
        if (contentLength <= 0) {
            return null;
        }

        int contentThirdLen = contentLength / 3;

        byte[] result = new byte[contentLength];
        copyRange(decrypted, 15, 15 + contentThirdLen, result, 0);
        // For 10 bytes of content the packed array is 74 bytes: content[0..3) at 15..18,
        // content[3..10) at 35..42, noise at 42..58 and digest at 58..74.
        copyRange(decrypted, 15 + contentThirdLen + 17, decrypted.length - 16 - 16, result, contentThirdLen);

        byte[] authCode = new byte[16];
        copyRange(decrypted, decrypted.length - 16, decrypted.length, authCode, 0);

        // The recovered content must hash back to exactly the stored 16 bytes, otherwise the whole
        // value is rejected as null.
        if (!Arrays.equals(authCode, AccountUtils.digest(result))) {
            return null;
        }
        return result;
    }

    @Override
    protected byte[] encrypt(byte[] in) {
        byte[] authCode = AccountUtils.digest(in);
        byte[] packed = new byte[in.length + 15 + 16 + 17 + 16];

        byte[] noise0 = AccountUtils.randomBytes(15);
        byte[] noise1 = AccountUtils.randomBytes(16);
        byte[] noise2 = AccountUtils.randomBytes(17);

        // The first third is rounded down, so the second part holds the remainder; decrypt
        // recomputes the same split from the content length.
        int inThirdLen = in.length / 3;
        copyRange(noise0, 0, 15, packed, 0);
        copyRange(in, 0, inThirdLen, packed, 15);
        copyRange(noise2, 0, 17, packed, 15 + inThirdLen);
        copyRange(in, inThirdLen, in.length, packed, 15 + inThirdLen + 17);
        copyRange(noise1, 0, 16, packed, 15 + 17 + in.length);
        copyRange(authCode, 0, 16, packed, 15 + 17 + in.length + 16);

        return AesCrypto.encrypt(packed, ClientInfoUtils.getCipherKey(context));
    }
}
