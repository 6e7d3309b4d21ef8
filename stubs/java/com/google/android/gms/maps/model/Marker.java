/*
 * Stand-in for Google Play services maps' Marker: a marker placed on the stand-in map, with the
 * position and title it was given.
 */
package com.google.android.gms.maps.model;

public final class Marker {
    final LatLng position;
    final String title;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
    }
}
