/*
 * A Robolectric test of opening the photo gallery from an item's detail rows. The click passes a
 * reveal start point, and the gallery pager opens on the clicked photo, staying hidden until the
 * reveal runs. An unknown photo key falls back to the item's own page. The tests also check that
 * the pager is visible after recreation and that leaving the gallery uses the slide-out
 * transition.
 */
package com.eldenix.hkrecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.eldenix.hkrecycle.activity.GalleryActivity;
import com.eldenix.hkrecycle.activity.MainActivity;
import com.eldenix.hkrecycle.utility.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class GalleryTest {

    @Test
    public void aPhotoClickOpensTheGalleryOnThatPhotoAfterTheReveal() throws Exception {
        MainActivity activity = TestApp.startWithFeed();
        // Row 2 of the opened item holds its photo list; the second photo is clicked.
        RecyclerView rows = ItemDetailTest.openItem(activity, 0);
        ViewGroup photos = rows.getChildAt(2).findViewById(R.id.photo_list);
        photos.getChildAt(1).findViewById(R.id.photo_image).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
        // The reveal start location is an x and y pair.
        assertEquals(2, intent.getIntArrayExtra(Constants.ARG_REVEAL_START_LOCATION).length);

        ActivityController<GalleryActivity> gallery = Robolectric.buildActivity(GalleryActivity.class, intent).create();
        ViewPager pager = gallery.get().findViewById(R.id.viewPager);
        // the item is page 0, then its photos by priority: the second photo is page 2
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        // The pager stays invisible until the reveal has played.
        assertEquals(View.INVISIBLE, pager.getVisibility());
        gallery.start().resume().visible();
        // Advancing the clock one second lets the reveal finish, after which the pager is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, pager.getVisibility());

        // After recreation the pager is visible at once, without a second reveal.
        gallery.recreate();
        assertEquals(View.VISIBLE, ((View) gallery.get().findViewById(R.id.viewPager)).getVisibility());

        gallery.get().onBackPressed();
        assertTrue(gallery.get().isFinishing());
        // Back finishes the gallery with slide_top_out as the pending enter animation.
        assertEquals(R.anim.slide_top_out, shadowOf(gallery.get()).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void anUnknownPhotoKeyOpensTheGalleryOnTheItem() throws Exception {
        TestApp.startWithFeed();
        // IT001 exists in the loaded feed, but no photo matches the key, so the pager opens on
        // page 0, the item.
        Intent intent = new Intent().putExtra("iKey", "IT001").putExtra("photoKey", "none");
        ViewPager pager = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get().findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
    }
}
