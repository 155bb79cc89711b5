/*
 * Stand-in for Google Maps' initializer (see README, "Stand-ins"): the stand-in map needs no
 * renderer, so there is nothing to initialise.
 */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    public static int initialize(Context context) {
        return 0;
    }
}
