/*
 * Public entry points that validate setup, write a business type into the static
 * EpayHelper.bizType and then start a flow, through ActivityUtil.openProgress or, for getBalance,
 * a ChallengeManager challenge. A failed check ends the call quietly or with a toast, depending on
 * the method.
 */
package com.netease.epay.sdk.core;

import android.app.Activity;
import android.content.Context;

import com.netease.epay.sdk.net.ChallengeManager;
import com.netease.epay.sdk.util.ActivityUtil;
import com.netease.epay.sdk.util.LogUtil;
import com.netease.epay.sdk.util.ToastUtil;

public class WalletHelper {

    /**
     * Returns true when something is wrong: a null context, or whatever EpayHelper.checkInitArgus
     * reports.
     */
    private static boolean checkClientArgus(Context context) {
        boolean isWrong = false;
        if (context == null) {
            LogUtil.d("WalletHelper: the context parameter is null.");
            isWrong = true;
            return isWrong;
        }

        // Reached only with a non-null context, so the result is just the init check.
        isWrong = EpayHelper.checkInitArgus();

        return isWrong;
    }

    public static void deposit(Context context) {
        boolean hasError = checkClientArgus(context);
        if (hasError) {
            // Failures here give no toast; only a null context is logged.
            return;
        }
        EpayHelper.bizType = 2;
        ActivityUtil.openProgress(context);
    }

    public static void withdraw(Context context) {
        boolean hasError = checkClientArgus(context);
        if (hasError) {
            return;
        }
        EpayHelper.bizType = 3;
        ActivityUtil.openProgress(context);
    }

    public static void forgetPassword(Activity activity) {
        boolean hasError = EpayHelper.checkInitArgus();
        if (hasError) {
            // The password and general-card flows show a toast on incomplete setup, unlike deposit
            // and withdraw.
            ToastUtil.showToast(activity, "初始化参数不全");
            return;
        }
        EpayHelper.bizType = 903;
        ActivityUtil.openProgress(activity);
    }

    public static void setPassword(Activity activity) {
        boolean hasError = EpayHelper.checkInitArgus();
        if (hasError) {
            ToastUtil.showToast(activity, "初始化参数不全");
            return;
        }
        EpayHelper.bizType = 902;
        ActivityUtil.openProgress(activity);
    }

    public static void modifyPassword(Activity activity) {
        boolean hasError = EpayHelper.checkInitArgus();
        if (hasError) {
            ToastUtil.showToast(activity, "初始化参数不全");
            return;
        }
        EpayHelper.bizType = 901;
        ActivityUtil.openProgress(activity);
    }

    public static void getBalance(Activity activity) {
        if(activity==null){
            LogUtil.d("WalletHelper.java.getBalance() : activity is null");
            return;
        }
        boolean hasError = EpayHelper.checkInitArgus();
        if (hasError) {
            return;
        }
        EpayHelper.bizType = 904;
        // Balance queries start a ChallengeManager challenge instead of calling
        // ActivityUtil.openProgress.
        ChallengeManager manager = new ChallengeManager(activity);
        manager.startChallenge();
    }

    public static void openWithoutGeneralCard(Activity activity) {
        boolean hasError = EpayHelper.checkInitArgus();
        if (hasError) {
            ToastUtil.showToast(activity, "初始化参数不全");
            return;
        }
        // bizType is written before the flow starts because it lives in a static field; each call
        // overwrites the value left by the previous one.
        EpayHelper.bizType = 905;
        ActivityUtil.openProgress(activity);

    }
}
