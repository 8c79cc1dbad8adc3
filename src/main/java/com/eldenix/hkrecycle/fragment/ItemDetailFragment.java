/*
 * Shows one item's detail as a vertical RecyclerView list. onCreateView binds the list and builds
 * the adapter with a shared Glide request, with the fragment as the adapter's listener. Each
 * onStart rebuilds the rows from the "itemKey" argument using ItemDao and PhotosDao. Adapter
 * clicks come back here: the mode button toggles photo mode, a photo opens GalleryActivity, and
 * the site and member actions change page or open a browser.
 */
package com.eldenix.hkrecycle.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.eldenix.hkrecycle.R;
import com.eldenix.hkrecycle.activity.GalleryActivity;
import com.eldenix.hkrecycle.adapter.ItemDetailAdapter;
import com.eldenix.hkrecycle.dao.ItemDao;
import com.eldenix.hkrecycle.dao.PhotosDao;
import com.eldenix.hkrecycle.model.Item;
import com.eldenix.hkrecycle.model.Photo;
import com.eldenix.hkrecycle.model.TypedData;
import com.eldenix.hkrecycle.utility.Constants;

import java.util.ArrayList;
import java.util.List;

public class ItemDetailFragment extends BaseFragment implements ItemDetailAdapter.ListClickListener {

    @BindView(R.id.item_detail_view)
    RecyclerView mItemViews;

    ItemDetailAdapter mAdapter;
    Item mItem;
    LinearLayoutManager mLayoutManager;
    List<TypedData> mData = new ArrayList<TypedData>();
    /**
     * Built once per view with centre-crop for String sources and handed to the adapter, so its
     * rows share one Glide request tied to this fragment.
     */
    private DrawableRequestBuilder<String> requestBuilder;

    public ItemDetailFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_item_detail, container, false);

        // Binding must come before the lines below, which use mItemViews.
        ButterKnife.bind(this, view);
        requestBuilder = Glide.with(this).from(String.class).centerCrop();
        // The fragment is passed as both listener arguments, so adapter callbacks land in this
        // class's methods.
        mAdapter = new ItemDetailAdapter(getActivity(), requestBuilder, this, this);

        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mItemViews.setLayoutManager(mLayoutManager);
        mItemViews.setAdapter(mAdapter);
        mItemViews.setItemAnimator(new DefaultItemAnimator());

        // Passes null where MainFragment passes its banner adapter.
        mActivity.checkDataFeed(null);

        onAfterCreateView();

        return view;
    }

    @Override
    public void onAfterResume() {
        super.onAfterResume();
        mActivity.changeSelected(0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both lists are emptied first so a repeated onStart does not stack duplicate rows.
        mData.clear();
        mAdapter.clear();

        Bundle params = getArguments();
        if (!params.isEmpty() && params.containsKey("itemKey")) {
            mItem = ItemDao.getByKey(params.getString("itemKey"));
            mAdapter.setItem(mItem);
            // list rows: header, optional video, optional photos
            TypedData<Item> header = new TypedData<>();
            // The header row carries no data; the item reaches the adapter through setItem above.
            header.type = 101;
            mData.add(header);
            // Example: an empty youtube string and three photos give two rows, header (101) then
            // photos (102); a video and no photos give header then video (105).
            if (!mItem.youtube.isEmpty()) {
                TypedData<String> video = new TypedData<>();
                video.type = 105;
                mData.add(video);
            }
            TypedData<List<Photo>> photoData = new TypedData<>();
            photoData.data = PhotosDao.getAllByRefKey(mItem.key);
            photoData.type = 102;
            if (!photoData.data.isEmpty())
                mData.add(photoData);

            mAdapter.addAll(mData);
        }
    }

    @Override
    public void onListClick(int itemtype, int resourceId) {
        // itemtype is ignored and only the mode button does anything; other ids fall through.
        switch (resourceId) {
            case R.id.btn_switch_mode:
                mAdapter.togglePhotoMode();
                break;
        }
    }

    @Override
    public void onPhotoClick(View view, String key) {
        int[] startingLocation = new int[2];
        view.getLocationOnScreen(startingLocation);
        // Moves x to the horizontal centre while y stays at the top edge, e.g. left 100 and width
        // 200 give x 200.
        startingLocation[0] += view.getWidth() / 2;
        Intent i = new Intent(getActivity(), GalleryActivity.class);
        i.putExtra(Constants.ARG_REVEAL_START_LOCATION, startingLocation);
        i.putExtra("iKey", mItem.key);
        i.putExtra("photoKey", key);
        startActivityForResult(i, 1);
    }

    @Override
    public void onSiteClick() {
        mActivity.pageChange(8, false);
    }

    @Override
    public void onMemberClick() {
        String url = "https://membership.example/home";
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

}
