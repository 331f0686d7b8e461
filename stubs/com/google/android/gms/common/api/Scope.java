/*
 * Stand-in for Google Play services (not served by Maven Central): an OAuth scope.
 */
package com.google.android.gms.common.api;

public final class Scope {
    public Scope(String uri) {
    }
}
