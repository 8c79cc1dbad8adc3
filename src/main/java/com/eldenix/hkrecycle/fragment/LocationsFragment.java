/*
 * Adds a child map fragment into mapHolder and waits for onMapReady. There, all POIs and companies
 * are loaded through their DAOs as ClusterItems, one plain marker is added for each and the
 * markers are kept in mMarkers. Resuming calls changeSelected(0) on the host activity.
 */
package com.eldenix.hkrecycle.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldenix.hkrecycle.R;
import com.eldenix.hkrecycle.dao.CompaniesDao;
import com.eldenix.hkrecycle.dao.PoisDao;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Recycling locations: every stored POI and company as a marker on the map.
 */
public class LocationsFragment extends BaseFragment implements OnMapReadyCallback {

    @BindView(R.id.mapHolder)
    View mapHolder;

    List<Marker> mMarkers = new ArrayList<>();

    public LocationsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_locations, container, false);
        ButterKnife.bind(this, view);

        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        // The child fragment manager makes this fragment own the map, so the map is removed
        // together with it.
        getChildFragmentManager().beginTransaction().replace(R.id.mapHolder, mapFragment).commit();
        mapFragment.getMapAsync(this);

        onAfterCreateView();
        return view;
    }

    @Override
    public void onAfterResume() {
        super.onAfterResume();
        mActivity.changeSelected(0);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Both DAO results are copied into one ClusterItem list, so the loop treats POIs and
        // companies alike through getPosition, getTitle and getSnippet.
        List<ClusterItem> items = new ArrayList<ClusterItem>(PoisDao.getAll());
        items.addAll(CompaniesDao.getAll());
        for (ClusterItem item : items) {
            // Markers are added one by one, not through a cluster manager, so there is one map
            // marker per stored record.
            mMarkers.add(map.addMarker(new MarkerOptions().position(item.getPosition()).title(item.getTitle()).snippet(item.getSnippet())));
        }
        // Shows the same centre as MapActivity's default at zoom 11, a wider view than the other
        // screens' zoom of 15.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(22.3193, 114.1694), 11));
    }
}
