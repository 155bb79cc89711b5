/*
 * Stand-in for Google Play services' LocationRequest (see README, "Stand-ins"): it only carries
 * the settings the app gives; the stand-in FusedLocationProviderApi hands over the current fix.
 */
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    public LocationRequest setInterval(long millis) {
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }
}
