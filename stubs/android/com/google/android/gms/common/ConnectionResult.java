/*
 * Stand-in for Google Play services' ConnectionResult: the Play services host app is not on this
 * machine (see README, "Stand-ins"). The app only names this type in onConnectionFailed.
 */
package com.google.android.gms.common;

public class ConnectionResult {
}
