/*
 * Robolectric tests of the item detail page, which opens when a home-page banner is clicked after
 * TestApp.startWithFeed has loaded the data feed. openItem clicks the banner at a position, idles
 * the main looper, checks the activity moved to page 6 with an ItemDetailFragment, and returns the
 * detail RecyclerView. rowTypes reads the adapter's view type at each position, so a test can
 * check which rows an item produced and in what order. The tall h2000dp screen gives the lists
 * room to lay out every row, because getChildAt only sees rows that are attached.
 */
package com.eldenix.hkrecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldenix.hkrecycle.activity.MainActivity;
import com.eldenix.hkrecycle.fragment.CollectionOrderFragment;
import com.eldenix.hkrecycle.fragment.ItemDetailFragment;
import com.eldenix.hkrecycle.model.Photo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ItemDetailTest {

    /** Clicks the home page's banner at position, which opens its item on page 6. */
    static RecyclerView openItem(MainActivity activity, int position) {
        RecyclerView banners = activity.findViewById(R.id.banner_list);
        banners.getChildAt(position).findViewById(R.id.banner_layout).performClick();
        // Idling runs the work the click queued on the main looper, such as the fragment change.
        // Without it, mCurrentPage and mCurrentFragment would still show the home page.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, activity.mCurrentPage);
        assertTrue(activity.mCurrentFragment instanceof ItemDetailFragment);
        return activity.findViewById(R.id.item_detail_view);
    }

    /**
     * Asks the adapter for the type at every position, including rows that are not attached, so
     * the list is the item's full row order. For example, an item with a video and photos gives
     * [101, 105, 102].
     */
    static List<Integer> rowTypes(RecyclerView rows) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            types.add(rows.getAdapter().getItemViewType(i));
        }
        return types;
    }

    @Test
    public void aBannerOpensItsItemWithVideoPhotosAndTheOnSiteButton() throws Exception {
        MainActivity activity = TestApp.startWithFeed();
        RecyclerView rows = openItem(activity, 0);

        // The first banner's item has a header (101), then a video row (105), then a photo row
        // (102).
        assertEquals(Arrays.asList(101, 105, 102), rowTypes(rows));
        View header = rows.getChildAt(0);
        assertEquals("上門收集廢紙", ((TextView) header.findViewById(R.id.banner_title)).getText().toString());
        assertTrue(((TextView) header.findViewById(R.id.banner_text)).getText().toString().startsWith("我們提供廢紙"));
        assertEquals(View.GONE, header.findViewById(R.id.member_btn).getVisibility());

        View video = rows.getChildAt(1);
        assertEquals(View.VISIBLE, video.findViewById(R.id.youtube_thumbnail).getVisibility());
        assertEquals(View.VISIBLE, video.findViewById(R.id.layout_play_button).getVisibility());
        // The player button starts an activity whose data is a vnd.youtube uri built from the
        // item's video id. The test reads it back from the shadow's queue of started activities.
        video.findViewById(R.id.btn_youtube_player).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals("vnd.youtube:dQw4w9WgXcQ", player.getDataString());

        ViewGroup photos = rows.getChildAt(2).findViewById(R.id.photo_list);
        // In list mode the photo row has one child per stored photo. This item has three, and the
        // switch test adds two more.
        assertEquals(3, photos.getChildCount());

        // The on-site button in the header leads to page 8, the collection order form. The test
        // idles again so that page change runs.
        header.findViewById(R.id.onsite_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8, activity.mCurrentPage);
        assertTrue(activity.mCurrentFragment instanceof CollectionOrderFragment);
    }

    @Test
    @Config(qualifiers = "+xxhdpi")
    public void bannerAndItemImagesKeepTheirShapeOnADenseScreen() throws Exception {
        MainActivity activity = TestApp.startWithFeed();
        View banner = ((RecyclerView) activity.findViewById(R.id.banner_list)).getChildAt(0).findViewById(R.id.banner_image);
        // At xxhdpi (3 px per dp) the banner image is 912 px wide, which is 304 dp.
        assertEquals(912, banner.getWidth());
        // The height must be half the width within 3 px, so 912 px wide means 456 ± 3 px tall.
        assertEquals(banner.getWidth() / 2f, banner.getHeight(), 3);
        // The item header reuses banner_image and must keep the same 2:1 shape after the item
        // opens.
        View header = openItem(activity, 0).getChildAt(0).findViewById(R.id.banner_image);
        assertEquals(header.getWidth() / 2f, header.getHeight(), 3);
    }

    @Test
    public void theMemberItemOpensTheMembershipPageAndRowsFollowTheItem() throws Exception {
        MainActivity activity = TestApp.startWithFeed();
        RecyclerView rows = openItem(activity, 2);
        // The third banner's item has photos but no video, so there is no 105 row.
        assertEquals(Arrays.asList(101, 102), rowTypes(rows));
        // The member button starts an activity whose data is the membership home uri.
        rows.getChildAt(0).findViewById(R.id.member_btn).performClick();
        assertEquals("https://membership.example/home", shadowOf(activity).getNextStartedActivity().getDataString());

        // The test goes back home and opens the second banner. That item shows only its header, so
        // the rows are rebuilt for each item and not carried over from the one before.
        activity.pageBack(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(101), rowTypes(openItem(activity, 1)));
    }

    @Test
    public void theSwitchTogglesThePhotosBetweenListAndAGridOfThree() throws Exception {
        MainActivity activity = TestApp.startWithFeed();
        // Two more photos are saved under the first item's refKey before it opens, so its photo
        // row holds 3 + 2 = 5.
        for (int i = 0; i < 2; i++) {
            Photo photo = new Photo();
            photo.key = "extra" + i;
            photo.refKey = "IT001";
            photo.desc = "";
            photo.width = 100;
            photo.height = 100;
            photo.priority = 0;
            photo.img = "http://feed.example/_hkrecycle/img/extra.png";
            photo.save();
        }
        RecyclerView rows = openItem(activity, 0);
        View photoRow = rows.getChildAt(2);
        ViewGroup photos = photoRow.findViewById(R.id.photo_list);
        assertEquals(5, photos.getChildCount());

        // Grid mode groups the photos into rows of three. Five photos give 2 rows, and the second
        // row holds two photos. Its right slot is INVISIBLE rather than GONE, so it keeps its
        // width in the row.
        photoRow.findViewById(R.id.btn_switch_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The photo row is looked up again after the switch, so the assertions run against the
        // view bound now and not one held from before the rebind.
        photos = rows.getChildAt(2).findViewById(R.id.photo_list);
        assertEquals(2, photos.getChildCount());
        View lastRow = photos.getChildAt(1);
        assertEquals(View.VISIBLE, lastRow.findViewById(R.id.imageLeft).getVisibility());
        assertEquals(View.VISIBLE, lastRow.findViewById(R.id.imageMiddle).getVisibility());
        assertEquals(View.INVISIBLE, lastRow.findViewById(R.id.imageRight).getVisibility());

        // A second click returns to list mode, with one child per photo again.
        rows.getChildAt(2).findViewById(R.id.btn_switch_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, ((ViewGroup) rows.getChildAt(2).findViewById(R.id.photo_list)).getChildCount());
    }
}
