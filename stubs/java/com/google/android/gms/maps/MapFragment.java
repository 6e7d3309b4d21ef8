/*
 * Stand-in for Google Play services' MapFragment: shows a plain grey panel instead of map tiles and
 * hands getMapAsync one GoogleMap stand-in; a tap on the panel stands for a tap on the info window
 * of the map's first marker.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(getActivity());
        view.setBackgroundColor(Color.LTGRAY);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (map.onInfoWindowClickListener != null && !map.markers.isEmpty()) {
                    map.onInfoWindowClickListener.onInfoWindowClick(map.markers.get(0));
                }
            }
        });
        return view;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(map);
    }
}
