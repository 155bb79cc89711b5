/*
 * Stand-in for Google Maps' PolygonOptions (see README, "Stand-ins").
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * strokeColor and fillColor drop the colour, which the library keeps.
 */
public final class PolygonOptions {
    private final List<LatLng> points = new ArrayList<>();

    public PolygonOptions addAll(Iterable<LatLng> vertices) {
        for (LatLng vertex : vertices) {
            points.add(vertex);
        }
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        return this;
    }

    public PolygonOptions fillColor(int color) {
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
