/*
 * Stand-in for Google Play services' location listener (see README, "Stand-ins").
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
