/*
 * Stand-in for Google Play services' ConnectionResult (play-services-base is built on AndroidX and
 * needs the Play services app): the app only receives it in onConnectionFailed.
 */
package com.google.android.gms.common;

public class ConnectionResult {
}
