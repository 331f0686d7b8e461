/*
 * Classifies the active connection and draws random delays from one shared Random. getNetworkType
 * reads the active network, then hands Wi-Fi to wifiType, which maps signal strength to one of
 * five Wi-Fi constants, and mobile to mobileType, which maps the radio subtype to a generation. A
 * null context or a network that is not connected gives NETWORK_TYPE_NONE.
 */
package com.netease.eplay.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.Random;

/**
 * The kind and strength of the device's network, and random back-off delays.
 */
public class NetworkUtils {
    private static final Random random = new Random();

    /** A number from min to max, both included. */
    public static int randomInRange(int min, int max) {
        // nextInt needs a positive bound, so max must be at least min. For 2..5 this calls
        // nextInt(4), which gives 0..3, shifted to 2..5.
        return min + random.nextInt(max - min + 1);
    }

    /** No network, mobile by generation, Wi-Fi by signal level (0 weakest to 4), or Ethernet. */
    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_TYPE_NONE;
        }
        switch (info.getType()) {
        case ConnectivityManager.TYPE_WIFI:
            return wifiType(context);
        case ConnectivityManager.TYPE_ETHERNET:
            return NetworkType.NETWORK_ETHERNET;
        case ConnectivityManager.TYPE_MOBILE:
            return mobileType(info.getSubtype());
        default:
            return NetworkType.NETWORK_TYPE_UNKOWN;
        }
    }

    private static NetworkType wifiType(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            int level = WifiManager.calculateSignalLevel(wifi.getConnectionInfo().getRssi(), 5);
            // Takes the constant that lies level places after NETWORK_TYPE_WIFI0 in the enum's
            // order, so the enum must list the five Wi-Fi levels one after another. Level 3 gives
            // the fourth of them.
            return NetworkType.values()[NetworkType.NETWORK_TYPE_WIFI0.ordinal() + level];
        } catch (RuntimeException e) {
            // A missing Wi-Fi service or missing connection info ends in a runtime exception here,
            // and the result falls back to the middle level.
            return NetworkType.NETWORK_TYPE_WIFI2;
        }
    }

    private static NetworkType mobileType(int subtype) {
        switch (subtype) {
        case TelephonyManager.NETWORK_TYPE_GPRS:
        case TelephonyManager.NETWORK_TYPE_EDGE:
        case TelephonyManager.NETWORK_TYPE_CDMA:
        case TelephonyManager.NETWORK_TYPE_1xRTT:
        case TelephonyManager.NETWORK_TYPE_IDEN:
            return NetworkType.NETWORK_TYPE_2G;
        case TelephonyManager.NETWORK_TYPE_LTE:
        case TelephonyManager.NETWORK_TYPE_NR:
            return NetworkType.NETWORK_TYPE_4G;
        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            return NetworkType.NETWORK_TYPE_UNKOWN;
        default:
            // Any subtype not listed above counts as 3G.
            return NetworkType.NETWORK_TYPE_3G;
        }
    }
}
