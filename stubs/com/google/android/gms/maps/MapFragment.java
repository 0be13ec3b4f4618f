// Stand-in for Google Maps' MapFragment (the map renderer can't be had here): a plain light-green
// pane reading "Map", whose GoogleMap keeps what the app puts on it.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MapFragment extends Fragment {

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView pane = new TextView(getActivity());
        pane.setText("Map");
        pane.setGravity(Gravity.CENTER);
        pane.setBackgroundColor(Color.rgb(0xC8, 0xE6, 0xC9));
        return pane;
    }

    public GoogleMap getMap() {
        // Never null here; the real getMap can return null before the map is ready.
        if (map == null) map = new GoogleMap(getActivity());
        return map;
    }
}
