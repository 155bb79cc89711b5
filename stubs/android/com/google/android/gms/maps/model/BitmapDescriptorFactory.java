/*
 * Stand-in for Google Maps' BitmapDescriptorFactory (see README, "Stand-ins").
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Works uninitialised; the library's factory throws before initialisation.
 */
public final class BitmapDescriptorFactory {

    public static final float HUE_AZURE = 210.0f;
    public static final float HUE_MAGENTA = 300.0f;

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue, null);
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(-1, image);
    }
}
