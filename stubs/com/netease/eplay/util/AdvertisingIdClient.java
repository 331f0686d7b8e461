package com.netease.eplay.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the client of the device's advertising-id service (an ad service, not rebuilt here): it answers
 * as on a device without that service, with NameNotFoundException, so DeviceInfo falls back to its device id.
 */
public class AdvertisingIdClient {
    public static TaggedValue getInfo(Context context) throws PackageManager.NameNotFoundException {
        throw new PackageManager.NameNotFoundException("no advertising-id service");
    }
}
