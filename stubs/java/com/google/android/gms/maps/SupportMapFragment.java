// Stand-in for Google Maps' SupportMapFragment: a support fragment whose view is the stand-in's plain map view.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (map == null) {
            map = new GoogleMap();
        }
        MapSurface view = new MapSurface(inflater.getContext(), map);
        map.attach(view);
        return view;
    }

    /** The map, once the fragment's view exists; it keeps its content when the view is made again. */
    public GoogleMap getMap() {
        return map;
    }
}
