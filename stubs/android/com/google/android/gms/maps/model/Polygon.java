/*
 * Stand-in for Google Maps' Polygon (see README, "Stand-ins").
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polygon {
    private final List<LatLng> points;

    public Polygon(List<LatLng> points) {
        this.points = points;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
