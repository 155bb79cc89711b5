/*
 * Stand-in for Google Maps' CameraUpdate (see README, "Stand-ins"): a new target, a new zoom, or
 * both; null leaves that part of the camera as it is.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
