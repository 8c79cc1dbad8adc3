// Stand-in for Google Maps (needs Play services and a map renderer): a plain grey view in place of the map tiles;
// the map is handed to its callbacks once the view exists.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private GoogleMap mMap;
    private final List<OnMapReadyCallback> mCallbacks = new ArrayList<>();

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(getContext());
        view.setBackgroundColor(Color.rgb(224, 224, 224));
        mMap = new GoogleMap(view);
        for (OnMapReadyCallback callback : mCallbacks) {
            callback.onMapReady(mMap);
        }
        mCallbacks.clear();
        return view;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (mMap != null) {
            callback.onMapReady(mMap);
        } else {
            mCallbacks.add(callback);
        }
    }
}
