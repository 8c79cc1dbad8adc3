/*
 * Checks the home page when the app uses stored data alone. TestApp.startWithStoredData keeps the
 * feed from loading, so the banner list shows exactly the banners this test saves. The toolbar
 * title and the three bottom-bar items are checked as well.
 */
package com.eldenix.hkrecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.eldenix.hkrecycle.activity.MainActivity;
import com.eldenix.hkrecycle.fragment.MainFragment;
import com.eldenix.hkrecycle.model.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnTheHomePageWithTheStoredBannersHighestPriorityFirst() {
        // The banners are saved with priorities 1, 9, 5. The expected order 9, 5, 1 can then only
        // come from sorting by priority with the highest first, not from the order of insertion.
        saveBanner("低", 1);
        saveBanner("高", 9);
        saveBanner("中", 5);

        MainActivity activity = TestApp.startWithStoredData();

        assertEquals("環保進城", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(3, ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).getMenu().size());
        assertTrue(activity.mCurrentFragment instanceof MainFragment);
        RecyclerView list = activity.findViewById(R.id.banner_list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.banner_title)).getText().toString());
        }
        assertEquals(Arrays.asList("高", "中", "低"), titles);
    }

    /**
     * Sets both key and name to the given text, so each title in the list tells which banner sits
     * where. The other text fields are empty and only the priority differs between banners.
     */
    static void saveBanner(String name, int priority) {
        Banner banner = new Banner();
        banner.key = name;
        banner.name = name;
        banner.description = "";
        banner.url = "";
        banner.img = "";
        banner.width = 300;
        banner.height = 10;
        banner.priority = priority;
        banner.save();
    }
}
