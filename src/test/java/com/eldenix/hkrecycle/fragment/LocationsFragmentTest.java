/*
 * Checks that opening the locations tab of MainActivity puts one map view in the page and places
 * one marker for each stored POI and each company. Markers are checked against the DAO lists: POIs
 * come first and companies come last.
 */
package com.eldenix.hkrecycle.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.view.ViewGroup;

import com.eldenix.hkrecycle.R;
import com.eldenix.hkrecycle.TestApp;
import com.eldenix.hkrecycle.activity.MainActivity;
import com.eldenix.hkrecycle.dao.CompaniesDao;
import com.eldenix.hkrecycle.dao.PoisDao;
import com.eldenix.hkrecycle.model.Company;
import com.eldenix.hkrecycle.model.Poi;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationsFragmentTest {

    @Test
    public void theLocationsPageMarksEveryPoiAndCompanyOnTheMap() throws Exception {
        MainActivity activity = TestApp.startWithFeed();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_locations);
        // Runs pending main-thread work so that the tab switch and the marker setup finish before
        // the fragment is read.
        shadowOf(Looper.getMainLooper()).idle();

        LocationsFragment page = (LocationsFragment) activity.mCurrentFragment;
        assertEquals(1, ((ViewGroup) page.mapHolder).getChildCount());
        List<Poi> pois = PoisDao.getAll();
        List<Company> companies = CompaniesDao.getAll();
        // One marker per row, for example 3 POIs and 2 companies give 5 markers.
        assertEquals(pois.size() + companies.size(), page.mMarkers.size());
        Marker first = page.mMarkers.get(0);
        // A POI marker uses the addrTw field as its title and addr as its snippet.
        assertEquals(pois.get(0).addrTw, first.getTitle());
        assertEquals(pois.get(0).addr, first.getSnippet());
        // A delta of 0 requires the exact stored coordinate.
        assertEquals(pois.get(0).lat, first.getPosition().latitude, 0);
        Marker last = page.mMarkers.get(page.mMarkers.size() - 1);
        Company company = companies.get(companies.size() - 1);
        assertEquals(company.name, last.getTitle());
        assertEquals(company.address, last.getSnippet());
        // The company's longitude is kept in its log field.
        assertEquals(company.log, last.getPosition().longitude, 0);
    }
}
