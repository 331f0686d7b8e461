/*
 * Collects device and display facts: screen size, orientation, CPU maximum frequency, Android ID,
 * IMEI, IMSI, a country calling code taken from the locale, and two identifiers cached in static
 * fields. getDeviceId hashes the Android ID, IMEI and build serial through CryptoUtils.md5.
 * getAdvertisingId asks AdvertisingIdClient first and falls back to getDeviceId when that throws
 * NameNotFoundException. Most lookups log a failure and return null instead of throwing.
 */
package com.netease.eplay.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.netease.eplay.Logger;

import java.io.BufferedReader;
import java.io.FileReader;

public class DeviceInfo {
    /**
     * Stays null after a failure other than NameNotFoundException, so the next call tries the
     * lookup again.
     */
    private static String cachedAdvertisingId;
    private static String cachedDeviceId;

    @SuppressLint({"NewApi"})
    public static Point getDisplaySize(Activity activity) {
        Point point = new Point();
        // Display.getSize exists from API 13; older devices use the deprecated getWidth and
        // getHeight.
        if (Build.VERSION.SDK_INT >= 13) {
            activity.getWindowManager().getDefaultDisplay().getSize(point);
        } else {
            point.x = activity.getWindowManager().getDefaultDisplay().getWidth();
            point.y = activity.getWindowManager().getDefaultDisplay().getHeight();
        }
        return point;
    }

    public static String getCpuMaxFreq() {
        try {
            // Reads the value for cpu0 only; an empty file makes readLine return null, and the
            // trim call then throws into the catch, which returns null.
            BufferedReader bufferedReader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
            String ret;
            try {
                ret = bufferedReader.readLine();
            } finally {
                bufferedReader.close();
            }
            return ret.trim();
        } catch (Exception e) {
            Logger.logException(e);
            return null;
        }
    }

    // MD5 of "androidId_imei_serial", cached after the first call
    public static String getDeviceId(Context context) {
        if (cachedDeviceId != null) {
            return cachedDeviceId;
        }
        try {
            String androidId = getAndroidId(context);
            // Missing parts become empty strings but keep their underscores, so no IMEI gives
            // "androidId__serial" and the hash stays the same from call to call.
            StringBuilder append = new StringBuilder().append(androidId == null ? "" : androidId).append('_');
            String imei = getImei(context);
            append = append.append(imei == null ? "" : imei).append('_');
            String str = Build.SERIAL == null ? "" : Build.SERIAL;
            // If md5 returns null, the cache stays null and the next call computes the ID again.
            cachedDeviceId = CryptoUtils.md5(append.append(str).toString());
            return cachedDeviceId;
        } catch (Exception e) {
            Logger.logException(e);
            return cachedDeviceId;
        }
    }

    public static String getAdvertisingId(Context context) {
        if (cachedAdvertisingId != null) {
            return cachedAdvertisingId;
        }
        try {
            cachedAdvertisingId = AdvertisingIdClient.getInfo(context).getValue();
            Logger.log("AdvertisingID: " + cachedAdvertisingId);
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException means a package was not found; the hashed device ID is cached
            // in place of an advertising ID.
            cachedAdvertisingId = getDeviceId(context);
            Logger.log("No google Ad service");
        } catch (Exception e) {
            Logger.logException(e);
            Logger.logWarning("Get google Ad failed");
        }
        if (cachedAdvertisingId != null) {
            return cachedAdvertisingId;
        }
        // Callers never get null: "unknown" is returned whenever both the lookup and the fallback
        // left the cache empty.
        return "unknown";
    }

    public static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), "android_id");
        } catch (Exception e) {
            Logger.logException(e);
            return null;
        }
    }

    public static String getImei(Context context) {
        // On API 23 and above this returns null without calling TelephonyManager, so getDeviceId
        // then hashes an empty IMEI.
        if (Build.VERSION.SDK_INT < 23) {
            try {
                return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
        return null;
    }

    public static String getImsi(Context context) {
        try {
            // Without phone-state permission getSubscriberId throws SecurityException, which is
            // logged, and the method returns null.
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (Exception e) {
            Logger.logException(e);
            return null;
        }
    }

    public static boolean isLandscape(Context context) {
        // 2 is Configuration.ORIENTATION_LANDSCAPE.
        return context.getResources().getConfiguration().orientation == 2;
    }

    public static int getCountryCallingCode(Context context) {
        // The country comes from the configuration locale, not the SIM or network; e.g. en_GB
        // gives "GB" and 44, US and CA both give 1, and any unlisted or empty country gives 0.
        switch (context.getResources().getConfiguration().locale.getCountry().toUpperCase()) {
            case "AU":
                return 61;
            case "CA":
                return 1;
            case "CN":
                return 86;
            case "GB":
                return 44;
            case "HK":
                return 852;
            case "IN":
                return 91;
            case "JP":
                return 81;
            case "KR":
                return 82;
            case "TW":
                return 886;
            case "US":
                return 1;
            default:
                return 0;
        }
    }
}
