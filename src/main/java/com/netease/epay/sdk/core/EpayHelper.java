package com.netease.epay.sdk.core;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.epay.sdk.net.BaseRequest;
import com.netease.epay.sdk.util.ActivityUtil;
import com.netease.epay.sdk.util.LogUtil;
import com.netease.epay.sdk.util.PayUiUtils;
import com.netease.epay.sdk.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The wallet's entry: the caller hands over its user, platform and session, then starts a job
 * (pay here, the others through WalletHelper). The state of the running job is kept here.
 */
public class EpayHelper {

    /**
     * 1 pay, 2 deposit, 3 withdraw, 802 add a card and pay, 803 add a card, 901/902/903 change/set/
     * forgot password, 904 balance, 905 password protection off, -1 nothing running.
     */
    public static int bizType = -1;
    /** The chosen way to pay: a card index (>= 0), -1 the balance, -100 the default. */
    public static int lastCheckIndex = -100;
    public static int lastCheckWhenForgetPwd;
    public static boolean isOnForgetPwdWay;
    public static boolean isSetShorty;
    /** The last pay request, resent after a risk challenge. */
    public static BaseRequest payRequest;
    public static BaseRequest setShortyRequest;
    /** The pay method the cashier chose for the caller, if any ("quickpay", "balance"...). */
    public static String cachierPayment;

    // What the caller handed over; DeviceCheckTask sends the credentials.
    public static String userId;
    public static String userToken;
    private static String platformId;
    private static String appVersion;
    public static String platformKey;
    public static String platformTime;
    public static String platformSign;
    private static String sessionId;
    public static String sessionExpire;
    private static String appName;
    private static String appPlatformId;

    private static JSONObject debugParams = new JSONObject();

    public static void initUser(String userId, String token) {
        EpayHelper.userId = userId;
        EpayHelper.userToken = token;
    }

    public static void initPlatform(String platformId, String appVersion, String key, String time, String sign) {
        EpayHelper.platformId = platformId;
        EpayHelper.appVersion = appVersion;
        EpayHelper.platformKey = key;
        EpayHelper.platformTime = time;
        EpayHelper.platformSign = sign;
        applySession();
    }

    public static void initSession(String sessionId, String expire) {
        EpayHelper.sessionId = sessionId;
        EpayHelper.sessionExpire = expire;
        applySession();
    }

    /** Pays the order the caller's server gave payToken for; the result comes back as EpayEvent 11 or 12. */
    public static void pay(Activity activity, String payToken) {
        if (activity == null) {
            LogUtil.d("EpayHelper: the activity parameter is null.");
            return;
        }
        appName = String.valueOf(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
        appPlatformId = activity.getPackageName();
        applySession();
        if (checkInitArgus() || TextUtils.isEmpty(payToken)) {
            PayUiUtils.postPayResult("", SdkConstants.RET_CODE_PAY_FAIL, SdkConstants.FAIL_SDK_ERROR_CODE, "初始化参数不全");
            return;
        }
        PaySession.sessionToken = payToken;
        bizType = 1;
        lastCheckIndex = -100;
        isSetShorty = false;
        isOnForgetPwdWay = false;
        payRequest = null;
        setShortyRequest = null;
        ActivityUtil.openProgress(activity);
    }

    /** Adds a bank card; the result comes back as EpayEvent 14 (with the card's quickPayId) or 15. */
    public static void addCard(Activity activity) {
        if (checkInitArgus()) {
            ToastUtil.showToast(activity, "初始化参数不全");
            return;
        }
        bizType = 803;
        ActivityUtil.openProgress(activity);
    }

    /** True when the caller has not handed over its user, platform and session. */
    public static boolean checkInitArgus() {
        boolean wrong = TextUtils.isEmpty(userId) || TextUtils.isEmpty(userToken) || TextUtils.isEmpty(platformId)
                || TextUtils.isEmpty(sessionId);
        if (wrong) {
            LogUtil.d("EpayHelper: initUser, initPlatform and initSession must come first.");
        }
        return wrong;
    }

    /** Ends the job: what it kept goes, what the caller handed over stays for the next one. */
    public static void finishPay() {
        PaySession.clearSession();
        lastCheckIndex = -100;
        isSetShorty = false;
        isOnForgetPwdWay = false;
        payRequest = null;
        setShortyRequest = null;
        cachierPayment = null;
        bizType = -1;
        applySession();
    }

    public static void addDebugParam(String key, Object value) {
        try {
            debugParams.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void applySession() {
        PaySession.bizType = platformId;
        PaySession.bankName = appVersion;
        PaySession.tradeNo = sessionId;
        PaySession.cardHolderName = appName;
        PaySession.payerId = appPlatformId;
    }
}
