/*
 * Stand-in for Google Play services (not served by Maven Central): an API a client may use.
 */
package com.google.android.gms.common.api;

public final class Api<O> {
    public Api(String name) {
    }
}
