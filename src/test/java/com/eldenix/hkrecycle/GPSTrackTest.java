/*
 * A Robolectric test of the tracking screen. The screen reads a truck record from the JSON string
 * extra truck and centres the map on the truck first. Buttons move the map to the user's point,
 * back to the truck, or close the screen.
 */
package com.eldenix.hkrecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.eldenix.hkrecycle.activity.GPSTrackActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GPSTrackTest {

    @Test
    public void theButtonsCentreTheMapOnThePointAndTheTruck() {
        // lat and log hold the user's point and truckLat and truckLog the truck, all as strings.
        Intent intent = new Intent().putExtra("truck", "{\"status\":\"1\",\"ts\":\"15:00\",\"addr\":\"彌敦道 1 號\",\"lat\":\"22.32\","
                + "\"log\":\"114.17\",\"truckLat\":\"22.30\",\"truckLog\":\"114.18\",\"last\":\"14:55\"}");
        GPSTrackActivity activity = Robolectric.buildActivity(GPSTrackActivity.class, intent).setup().get();
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mapHolder)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap ready) {
                map[0] = ready;
            }
        });
        assertTarget(22.30, 114.18, map[0]);

        TestApp.click(activity.findViewById(R.id.user));
        assertTarget(22.32, 114.17, map[0]);
        TestApp.click(activity.findViewById(R.id.truck));
        assertTarget(22.30, 114.18, map[0]);
        TestApp.click(activity.findViewById(R.id.cancel));
        assertTrue(activity.isFinishing());
    }

    private static void assertTarget(double lat, double lon, GoogleMap map) {
        LatLng target = map.getCameraPosition().target;
        // A delta of 0 demands the exact parsed values from the extra.
        assertEquals(lat, target.latitude, 0);
        assertEquals(lon, target.longitude, 0);
    }
}
