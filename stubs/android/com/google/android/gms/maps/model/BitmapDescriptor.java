/*
 * Stand-in for Google Maps' BitmapDescriptor (see README, "Stand-ins"): a marker icon, either a
 * default marker of one hue or a bitmap.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    public final float hue;
    public final Bitmap bitmap;

    BitmapDescriptor(float hue, Bitmap bitmap) {
        this.hue = hue;
        this.bitmap = bitmap;
    }
}
