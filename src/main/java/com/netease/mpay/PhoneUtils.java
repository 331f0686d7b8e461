package com.netease.mpay;

import android.text.TextUtils;

import com.netease.mpay.model.AccountInfo;

/** Checks and display forms of account names and mobile numbers. */
public class PhoneUtils {

    public static boolean isNotEmpty(String s) {
        return s != null && s.trim().length() > 0;
    }

    /** An eleven-digit mainland mobile number. */
    public static boolean isValidMobile(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    /** Digits only, fewer than a full number: the user is still typing a mobile number. */
    public static boolean isPartialPhone(String s) {
        return s != null && s.matches("\\d{1,10}");
    }

    /** A URS account: an e-mail address or a mobile number. */
    public static boolean isValidAccount(String s) {
        return s != null && (isValidMobile(s) || s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"));
    }

    /** The name shown for an account: its name, else its id, with mobile numbers masked. */
    public static String getDisplayName(AccountInfo info, int loginType) {
        String name = !TextUtils.isEmpty(info.name) ? info.name : info.accountId;
        return loginType == 7 && isValidMobile(name) ? maskPhone(name) : name;
    }

    /** "13812345678" becomes "138****5678"; shorter text is kept. */
    public static String maskPhone(String s) {
        if (s == null || s.length() < 11) {
            return s;
        }
        return s.substring(0, 3) + "****" + s.substring(s.length() - 4);
    }

    // mobile login

    /**
     * A mobile number as shown and typed: digits in groups of 3, 4 and 4 ("138 1234 5678"), also
     * while it is typed ("138 12"). Text that is not digits and spaces is kept as it is.
     */
    public static String formatPhoneInput(String s) {
        if (s == null) {
            return "";
        }
        String digits = s.replace(" ", "");
        if (!digits.matches("\\d*")) {
            return s;
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) {
                out.append(' ');
            }
            out.append(digits.charAt(i));
        }
        return out.toString();
    }
}
