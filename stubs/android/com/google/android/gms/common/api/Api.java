/*
 * Stand-in for Google Play services' Api token (see README, "Stand-ins").
 */
package com.google.android.gms.common.api;

public final class Api {
}
