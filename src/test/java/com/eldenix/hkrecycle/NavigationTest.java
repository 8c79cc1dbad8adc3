/*
 * Tests page changes in MainActivity: the bottom bar, a home-page button, the toolbar's up arrow
 * and back presses. Each change checks mCurrentPage, the shown fragment, the toolbar title and
 * whether the up arrow is on. Each change is followed by idling the main looper so the queued page
 * switch runs before the checks. The page numbers used are 1 home, 2 locations, 3 membership and 5
 * scheduled collection. Pages 6, 7 and 8 are the item detail, profile and collection order pages,
 * reached here by pageChange.
 */
package com.eldenix.hkrecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import com.eldenix.hkrecycle.activity.MainActivity;
import com.eldenix.hkrecycle.fragment.LocationsFragment;
import com.eldenix.hkrecycle.fragment.MainFragment;
import com.eldenix.hkrecycle.fragment.MembershipFragment;
import com.eldenix.hkrecycle.fragment.ScheduledTimeFragmentTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(MainActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    /**
     * DISPLAY_HOME_AS_UP is one bit of the action bar's display options. Masking it tells whether
     * the up arrow is on, whatever the other flags are.
     */
    private static boolean upArrow(MainActivity activity) {
        return (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    /**
     * The up arrow is found by scanning the toolbar's children for ImageButton instances, and each
     * one found is clicked. The navigation button is such a child.
     */
    private static void pressUpArrow(MainActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) child.performClick();
        }
        idle();
    }

    @Test
    public void theBottomBarAndTheUpArrowMoveBetweenPages() {
        MainActivity activity = TestApp.startWithStoredData();
        BottomNavigationView nav = activity.findViewById(R.id.bottom_navigation);

        nav.setSelectedItemId(R.id.action_locations);
        idle();
        assertEquals(2, activity.mCurrentPage);
        assertTrue(activity.mCurrentFragment instanceof LocationsFragment);
        assertEquals("回收地點", title(activity));
        // Every page other than home shows the up arrow. Returning home hides it.
        assertTrue(upArrow(activity));

        pressUpArrow(activity);
        assertEquals(1, activity.mCurrentPage);
        assertEquals("環保進城", title(activity));
        assertFalse(upArrow(activity));

        TestApp.click(activity.findViewById(R.id.btn_recycle_car));
        idle();
        assertEquals(5, activity.mCurrentPage);
        assertTrue(activity.mCurrentFragment instanceof ScheduledTimeFragmentTab);
        assertEquals("紙皮回收", title(activity));
        assertTrue(upArrow(activity));
        pressUpArrow(activity);
        assertEquals(1, activity.mCurrentPage);
        assertEquals("環保進城", title(activity));
        assertFalse(upArrow(activity));

        nav.setSelectedItemId(R.id.action_membership);
        idle();
        assertEquals(3, activity.mCurrentPage);
        assertTrue(activity.mCurrentFragment instanceof MembershipFragment);
        nav.setSelectedItemId(R.id.action_home);
        idle();
        assertTrue(activity.mCurrentFragment instanceof MainFragment);
    }

    @Test
    public void backReturnsHomeFromEachPageAndTwiceOnHomeLeaves() {
        MainActivity activity = TestApp.startWithStoredData();
        // Each page is entered with pageChange(page, true) and left with one back press. That
        // press must land on page 1 with MainFragment, whichever page it starts from.
        for (int page : new int[] {2, 5, 6, 7, 8}) {
            activity.pageChange(page, true);
            idle();
            assertEquals(page, activity.mCurrentPage);
            activity.onBackPressed();
            idle();
            assertEquals("back from page " + page, 1, activity.mCurrentPage);
            assertTrue(activity.mCurrentFragment instanceof MainFragment);
        }

        // On the home page, the first back press only shows a toast and keeps the activity. A
        // second press right after finishes it.
        activity.onBackPressed();
        assertEquals("再按一次離開", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRecreatedActivityKeepsThePageItShowed() {
        // A stored feed version of 999 keeps the app from fetching the feed, as
        // TestApp.startWithStoredData also does.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_data", 0).edit().putString("data_feed_version", "999").commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().pageChange(2, true);
        idle();

        // recreate destroys the activity and builds it again from saved state. mCurrentPage and
        // the fragment in frame_container must both come back as the locations page.
        controller.recreate();
        idle();
        MainActivity activity = controller.get();
        assertEquals(2, activity.mCurrentPage);
        assertTrue(activity.mCurrentFragment instanceof LocationsFragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof LocationsFragment);
    }
}
