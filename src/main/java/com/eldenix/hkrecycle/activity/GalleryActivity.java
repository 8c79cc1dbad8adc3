/*
 * Shows one item and its photos as swipeable pages, with a reveal animation before the pages
 * appear. onCreate builds dbList with the item first (type 104) and then each photo (type 102),
 * and finds the index of the photo whose key was passed in. It then wires the page listener, the
 * adapter and the reveal view, in that order. The pager stays invisible until the reveal view
 * reports that it has finished. The adapter reads from the same dbList, so the pages follow that
 * list's order.
 */
package com.eldenix.hkrecycle.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldenix.hkrecycle.R;
import com.eldenix.hkrecycle.dao.ItemDao;
import com.eldenix.hkrecycle.dao.PhotosDao;
import com.eldenix.hkrecycle.fragment.ScreenSlidePageFragment;
import com.eldenix.hkrecycle.model.Item;
import com.eldenix.hkrecycle.model.Photo;
import com.eldenix.hkrecycle.model.TypedData;
import com.eldenix.hkrecycle.utility.Constants;
import com.eldenix.hkrecycle.view.RevealBackgroundView;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends AppCompatActivity implements RevealBackgroundView.OnStateChangeListener {
    @BindView(R.id.vRevealBackground)
    RevealBackgroundView vRevealBackground;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private ScreenSlidePagerAdapter mPagerAdapter;

    private int mCurrentPage = 0;
    private int imagePos = 0;

    private String mItemKey;
    private String photoKey;

    private Resources res;

    private Dialog mShareDialog;

    private List<TypedData> dbList = new ArrayList<>();

    /**
     * Starts the gallery with the item key and the photo to open first; onCreate reads both back
     * under the same extra names.
     */
    public static void openWithItemKey(Activity openingActivity, String key, String photoKey) {
        Intent intent = new Intent(openingActivity, GalleryActivity.class);
        intent.putExtra("iKey", key);
        intent.putExtra("photoKey", photoKey);
        openingActivity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        ButterKnife.bind(this);

        // Without extras, both keys stay null.
        if (getIntent().getExtras() != null) {
            mItemKey = getIntent().getStringExtra("iKey");
            photoKey = getIntent().getStringExtra("photoKey");
        }

        // type 104: the item itself, type 102: one of its photos
        TypedData<Item> itemData = new TypedData<>();
        itemData.type = 104;
        itemData.data = ItemDao.getByKey(mItemKey);
        dbList.add(itemData);

        List<Photo> photos = PhotosDao.getAllByRefKey(mItemKey);
        for (Photo photo : photos) {
            TypedData<Photo> photoItem = new TypedData<>();
            photoItem.type = 102;
            photoItem.data = photo;

            dbList.add(photoItem);
        }

        // Index 0 is the item, so photos start at 1. With three photos and photoKey matching the
        // second, imagePos becomes 2. With no match, imagePos stays 0 and the item page opens.
        for (int index = 0; index < dbList.size(); index++) {
            if (dbList.get(index).type == 102) {
                TypedData<Photo> candidate = dbList.get(index);
                if (candidate.data.key.equals(photoKey)) {
                    imagePos = index;
                    break;
                }
            }
        }

        initViews();
        init();
        setupRevealBackground(savedInstanceState);
    }

    @Override
    public void onResume() {
        Log.d("onResume", "");
        super.onResume();
    }


    @Override
    public void onPause() {
        Log.d("onPause", "");
        super.onPause();
    }

    /**
     * The anonymous subclass reads dbList by position, overriding the inner class's getItem.
     * setCurrentItem then jumps straight to imagePos.
     */
    private void init() {
        // Instantiate the PagerAdapter.
        mPagerAdapter = new ScreenSlidePagerAdapter( getSupportFragmentManager(), dbList) {
            @Override
            public android.support.v4.app.Fragment getItem(int position) {
                return ScreenSlidePageFragment.newInstance(dbList.get(position));
            }

            @Override
            public int getCount() {
                return dbList.size();
            }
        };
        viewPager.setAdapter(mPagerAdapter);

        viewPager.setCurrentItem(imagePos);
    }

    /**
     * The reveal runs only on a fresh start; after recreation the background goes straight to its
     * final frame, so the animation does not replay.
     */
    private void setupRevealBackground(Bundle savedInstanceState) {
        vRevealBackground.setFillPaintColor(ContextCompat.getColor(this, R.color.colorAccent));
        vRevealBackground.setOnStateChangeListener(this);
        if (savedInstanceState == null) {
            final int[] startingLocation = getIntent().getIntArrayExtra(Constants.ARG_REVEAL_START_LOCATION);
            // Waiting for pre-draw means the view is laid out before the reveal starts from the
            // passed location.
            vRevealBackground.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // The listener removes itself first, so the reveal starts only once;
                            // returning true lets this frame draw.
                            vRevealBackground.getViewTreeObserver().removeOnPreDrawListener(this);
                            vRevealBackground.startFromLocation(startingLocation);
                            return true;
                        }
                    });
        } else {
            vRevealBackground.setToFinishedFrame();
        }
    }

    private void initViews() {
        // Only the selected page is tracked, in mCurrentPage; scroll events are ignored.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
            }

            @Override
            public void onPageScrolled(
                    int position, float positionOffset, int positionOffsetPixels) { }
            @Override
            public void onPageScrollStateChanged(int state) { }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, so the slide animations replace the default closing transition.
        overridePendingTransition(R.anim.slide_top_out, R.anim.slide_top_in);
    }

    @Override
    public void onStateChange(int state) {
        if (RevealBackgroundView.STATE_FINISHED == state) {
            // Any other state keeps the pager hidden. Once the reveal completes, the
            // background is hidden so it no longer covers the pages.
            viewPager.setVisibility(View.VISIBLE);
            vRevealBackground.setVisibility(View.INVISIBLE);
        } else {
            viewPager.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each page is a ScreenSlidePageFragment built from one TypedData entry; the state pager
     * adapter keeps fragments only for nearby pages and saves the state of the others.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        /**
         * This is the list passed to the constructor, not a copy, so resetItem changes that same
         * list.
         */
        List<TypedData> mList;

        public void resetItem(List<TypedData> list) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }

        public ScreenSlidePagerAdapter(FragmentManager fm, List<TypedData> dataList) {
            super(fm);
            mList = dataList;
        }

        /**
         * POSITION_NONE makes the pager treat every page as changed after notifyDataSetChanged, so
         * resetItem recreates the visible pages.
         */
        @Override public int getItemPosition(Object object) { return POSITION_NONE; }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            return ScreenSlidePageFragment.newInstance(mList.get(0));
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }
    }
}
