/*
 * onCreate reads the saved coordinates and address from the default shared preferences. It routes
 * the point through onMapClick so that mPicked and the coordinate label agree before any map
 * exists. onMapReady centres on mPicked and only then registers the click listener, so taps count
 * only after the map has loaded. okAction returns mPicked and the address field as they stand at
 * that moment.
 */
package com.eldenix.hkrecycle.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldenix.hkrecycle.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

/**
 * Location picker. It starts at the saved preferred location (or the middle of Hong Kong), a tap on the map picks a
 * point, the address is typed in. OK returns "loc", "lat" and "lon" as strings; cancel returns nothing.
 */
public class MapActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnMapClickListener {

    @BindView(R.id.ok)
    LinearLayout mOK;
    @BindView(R.id.cancel)
    LinearLayout mCancel;
    @BindView(R.id.lat_lon)
    TextView mPreferredLocationLatLon;
    @BindView(R.id.loc)
    EditText mPreferredLocation;

    /**
     * Kept when the saved coordinates don't parse. It is the same point LocationsFragment centres
     * on.
     */
    private LatLng mPicked = new LatLng(22.3193, 114.1694);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        ButterKnife.bind(this);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key gives "", and Double.valueOf("") throws NumberFormatException. Either
        // value failing leaves the default in place.
        try {
            mPicked = new LatLng(Double.valueOf(prefs.getString("profile_pcl_lat", "")), Double.valueOf(prefs.getString("profile_pcl_lon", "")));
        } catch (NumberFormatException e) {
            // no saved location: the default one stays
        }
        mPreferredLocation.setText(prefs.getString("profile_pcl_loc", ""));
        // Calls the click handler directly to fill the label. For the default point it shows
        // "22.3193,114.1694".
        onMapClick(mPicked);

        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.mapHolder, mapFragment).commit();
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(mPicked, 15));
        map.setOnMapClickListener(this);
    }

    @Override
    public void onMapClick(LatLng point) {
        mPicked = point;
        // Only the label is rounded to four decimals; mPicked keeps the full double.
        mPreferredLocationLatLon.setText(String.format("%.4f,%.4f", point.latitude, point.longitude));
    }

    @OnClick(R.id.ok)
    public void okAction() {
        Intent data = new Intent();
        data.putExtra("loc", mPreferredLocation.getText().toString());
        // The coordinates go back as strings from String.valueOf, for example "22.3193", so the
        // caller has to parse them.
        data.putExtra("lat", String.valueOf(mPicked.latitude));
        data.putExtra("lon", String.valueOf(mPicked.longitude));
        setResult(RESULT_OK, data);
        finish();
    }

    @OnClick(R.id.cancel)
    public void cancelAction() {
        // No data Intent is set, so the caller sees RESULT_CANCELED with null data.
        setResult(RESULT_CANCELED);
        finish();
    }
}
