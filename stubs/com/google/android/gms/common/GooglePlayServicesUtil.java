/*
 * Stand-in for Google Play services (not served by Maven Central): as on a device without them,
 * they are reported missing.
 */
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SERVICE_MISSING;
    }
}
