/*
 * Shows one map position, passed in the launching intent, as a marker on a map fragment. It waits
 * for the map to be ready, then reads the position, places the marker and centres the camera on it
 * at zoom 15. The toolbar home button acts as the back button.
 */
package com.sollero;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * This class use for only view location on google map.
 */
public class ViewLocationActivity extends AppCompatActivity {

    private Context mContext;
    /**
     * Intent extra key under which the caller must put a parcelable LatLng; onMapReady reads it
     * and uses it as the marker position and camera target.
     */
    public static String LAT_LONG_PARSABLE_PREF_INTENT = "get_lat_long_parsable_pref_intent";
    private GoogleMap map;
    private final String TITLE_NAME = "View Location";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_location);
        setTitle(TITLE_NAME);

        MapFragment mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.map);
        // The map loads asynchronously, so the intent is read and the marker is added only once
        // this callback runs.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                LatLng latLng = getIntent().getParcelableExtra(LAT_LONG_PARSABLE_PREF_INTENT);

                googleMap.addMarker(new MarkerOptions().position(latLng));
                // Jumps straight to the position at zoom 15, then runs a 2000 ms zoom animation to
                // the same level 15 with no completion callback.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                googleMap.animateCamera(CameraUpdateFactory.zoomTo(15), 2000, null);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_with_only_back_button, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow in the action bar has this id, so tapping it goes through the normal
            // back handling.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
