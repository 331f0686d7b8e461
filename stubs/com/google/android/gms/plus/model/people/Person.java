/*
 * Stand-in for Google Play services (not served by Maven Central): a Google+ profile.
 */
package com.google.android.gms.plus.model.people;

public interface Person {
    String getDisplayName();

    String getId();
}
