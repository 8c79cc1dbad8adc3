/*
 * Parses the truck record once in onCreate, then loads the map asynchronously. onMapReady receives
 * the map, stores it in mMap, adds the two markers and centres on the truck. The three click
 * handlers read the same mTruckData through collectionPoint and truckPosition. mMap is only set in
 * onMapReady, so the camera buttons move the map only after it has loaded.
 */
package com.eldenix.hkrecycle.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldenix.hkrecycle.R;
import com.eldenix.hkrecycle.model.Truck;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the collection point and the truck (the JSON of Truck.bind in the "truck" extra) on the map. The user and
 * truck buttons centre the map on each; cancel closes the screen.
 */
public class GPSTrackActivity extends AppCompatActivity implements OnMapReadyCallback {

    @BindView(R.id.user)
    ImageView mUser;
    @BindView(R.id.truck)
    ImageView mTruck;
    @BindView(R.id.cancel)
    ImageView mCancel;

    private GoogleMap mMap;
    /**
     * Starts as a new Truck so it is never null. When the extra can't be parsed, its fields keep
     * whatever Truck's constructor leaves in them.
     */
    private Truck mTruckData = new Truck();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps_track);
        ButterKnife.bind(this);

        // A JSONException is only logged and the screen carries on with mTruckData as constructed,
        // so the map still loads.
        try {
            mTruckData.bind(new JSONObject(getIntent().getStringExtra("truck")));
        } catch (JSONException e) {
            Log.e("HKRECYCLE_DEBUG", "truck data not readable", e);
        }

        // The map fragment is created in code and swapped into mapHolder. getMapAsync calls
        // onMapReady back on the main thread once the map can be used.
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.mapHolder, mapFragment).commit();
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        mMap = map;
        // The collection-point marker shows the address as its title and ts as its snippet. The
        // truck marker uses the truck string resource as its title and last as its snippet.
        map.addMarker(new MarkerOptions().position(collectionPoint()).title(mTruckData.addr).snippet(mTruckData.ts));
        map.addMarker(new MarkerOptions().position(truckPosition()).title(getString(R.string.truck)).snippet(mTruckData.last));
        // The first view jumps straight to the truck at zoom level 15, with no animation.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(truckPosition(), 15));
    }

    /**
     * Double.valueOf throws NumberFormatException for text that isn't a number and
     * NullPointerException for null. These points are computed on each call, so bad coordinates
     * fail in onMapReady or in a button handler.
     */
    private LatLng collectionPoint() {
        return new LatLng(Double.valueOf(mTruckData.lat), Double.valueOf(mTruckData.log));
    }

    private LatLng truckPosition() {
        return new LatLng(Double.valueOf(mTruckData.truckLat), Double.valueOf(mTruckData.truckLog));
    }

    @OnClick(R.id.user)
    public void collectionPointGPSAction() {
        // newLatLng only moves the centre; the zoom the user has set stays.
        mMap.animateCamera(CameraUpdateFactory.newLatLng(collectionPoint()));
    }

    @OnClick(R.id.truck)
    public void truckGPSAction() {
        mMap.animateCamera(CameraUpdateFactory.newLatLng(truckPosition()));
    }

    @OnClick(R.id.cancel)
    public void cancelAction() {
        finish();
    }
}
