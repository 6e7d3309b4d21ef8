/*
 * Stand-in for Google Play services maps (every served version is built on AndroidX and the map
 * needs the Play services app): called back with the stand-in GoogleMap.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
