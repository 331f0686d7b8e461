package com.netease.mpay;

import android.app.Activity;
import android.content.Context;

import com.netease.mpay.auth.AuthConfig;
import com.netease.mpay.login2.DeviceSupport;
import com.netease.mpay.model.AccountConfig;

/** The screen orientation, and which login channels the game's config offers on this device. */
public class ScreenNetworkUtils {

    /** Applies the game's orientation; -1 leaves it to the system. */
    public static void setScreenOrientation(Activity activity, int orientation) {
        if (isValidOrientation(orientation)) {
            activity.setRequestedOrientation(orientation);
        }
    }

    public static boolean isValidOrientation(int orientation) {
        return orientation >= 0;
    }

    public static boolean isGuestEnabled(AccountConfig config) {
        return config.guestEnabled;
    }

    public static boolean isPhoneEnabled(AccountConfig config) {
        return config.phoneEnabled;
    }

    public static boolean isUrsEnabled(AccountConfig config) {
        return config.ursEnabled;
    }

    public static boolean isWeiboEnabled(AccountConfig config) {
        return config.weiboEnabled;
    }

    /** Weixin login: enabled and the Weixin app is installed. */
    public static boolean isAuthEnabled(Context context, AccountConfig config) {
        return config.weixinEnabled && (context instanceof Activity && WeixinInstallChecker.isWeixinInstalled((Activity) context));
    }

    /** QQ login: enabled and the QQ app is installed. */
    public static boolean isBindEnabled(Context context, AccountConfig config) {
        return config.qqEnabled && AuthConfig.isQqInstalled(context);
    }

    public static boolean isFacebookEnabled(AccountConfig config) {
        return config.facebookEnabled;
    }

    public static boolean isGoogleEnabled(AccountConfig config) {
        return config.googleEnabled;
    }

    /** A channel other than URS and guest is offered, so the channel panel is needed. */
    public static boolean needsLoginPage(Context context, AccountConfig config) {
        return isPhoneEnabled(config) || isWeiboEnabled(config) || isAuthEnabled(context, config)
                || isBindEnabled(context, config) || isFacebookEnabled(config) || isGoogleEnabled(config);
    }

    /** The login starts on the channel panel rather than on the URS login page. */
    public static boolean needsVerification(Context context, AccountConfig config) {
        return needsLoginPage(context, config) || isGuestEnabled(config);
    }

    /** Some channel a guest can bind to is offered. */
    public static boolean needsAnyLogin(AccountConfig config) {
        return config.bindEnabled && (isUrsEnabled(config) || isPhoneEnabled(config) || isWeiboEnabled(config)
                || config.weixinEnabled || config.qqEnabled || isFacebookEnabled(config) || isGoogleEnabled(config));
    }

    /** The config's D flag (the server's R): with F, binding a guest offers the other channels. */
    public static boolean isDFlagSet(AccountConfig config) {
        return config.D;
    }

    /** The config's F flag (the server's P). */
    public static boolean isFFlagSet(AccountConfig config) {
        return config.F;
    }

    /** The config's W flag (the server's w): registration by mobile is not offered. */
    public static boolean isWFlagSet(AccountConfig config) {
        return config.W;
    }

    /** The config's L flag (the server's t). */
    public static boolean isLFlagSet(AccountConfig config) {
        return config.L;
    }

    // ---- center ----

    /** Logins through another platform (Weibo, Weixin, QQ, Facebook, Google) are offered. */
    public static boolean needsChannelLogin(AccountConfig config) {
        return config.weiboEnabled || config.weixinEnabled || config.qqEnabled || config.facebookEnabled
                || config.googleEnabled;
    }
}
