/*
 * Home screen: a vertical banner list plus two buttons that switch pages. onCreateView binds the
 * views, keeping the Unbinder that onDestroyView releases, and creates the adapter. onStart
 * reloads banners from BannerDao each time, and onResume reattaches the adapter. Tapping a banner
 * stores its key under "itemKey", the name ItemDetailFragment reads from its arguments, then
 * switches to page 6.
 */
package com.eldenix.hkrecycle.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.eldenix.hkrecycle.R;
import com.eldenix.hkrecycle.adapter.BannerAdapter;
import com.eldenix.hkrecycle.dao.BannerDao;
import com.eldenix.hkrecycle.model.Banner;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseFragment implements BannerAdapter.ItemClickListener {

    @BindView(R.id.banner_list)
    RecyclerView mBannerList;
    @BindView(R.id.btn_recycle_car)
    LinearLayout mBtnRecycleCar;
    @BindView(R.id.btn_call_to_go)
    LinearLayout mBtnCollectionOrder;

    /**
     * The adapter and layout manager belong to this fragment, so they go with it. Each
     * onCreateView replaces them.
     */
    public BannerAdapter mAdapter;
    public LinearLayoutManager mLayoutManager;
    /**
     * Static, so one list is shared by every instance; loadData swaps in the list from
     * BannerDao.getAll.
     */
    public static List<Banner> mBannerData = new ArrayList<>();
    private Unbinder mUnbinder;

    public MainFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_main, container, false);

        mUnbinder = ButterKnife.bind(this, view);

        mAdapter = new BannerAdapter(getActivity(), this);

        // With setHasFixedSize(false), adapter changes may change the list's own size.
        mBannerList.setHasFixedSize(false);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mBannerList.setLayoutManager(mLayoutManager);
        mBannerList.setAdapter(mAdapter);
        mBannerList.setItemAnimator(new DefaultItemAnimator());

        // Unlike ItemDetailFragment, this hands the banner adapter to checkDataFeed.
        mActivity.checkDataFeed(mAdapter);

        onAfterCreateView();
        return view;
    }

    @OnClick(R.id.btn_recycle_car)
    public void gotoRecycleCar() {
        mActivity.pageChange(5, false);
    }
    @OnClick(R.id.btn_call_to_go)
    public void gotoCollectionOrder() {
        mActivity.pageChange(8, false);
    }

    @Override
    public void onAfterResume() {
        super.onAfterResume();
        mActivity.changeSelected(0);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs after onCreateView, so mAdapter exists here.
        loadData();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The adapter is reattached on every resume.
        mBannerList.setAdapter(mAdapter);
        mBannerList.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Requires onCreateView to have run. Otherwise mAdapter is null and this throws.
     */
    public void loadData() {
        mBannerData.clear();
        // Clearing the adapter before addAll stops banners from being listed twice when onStart
        // runs again.
        mAdapter.clear();
        mBannerData = BannerDao.getAll();
        mAdapter.addAll(mBannerData);
    }

    @Override
    public void onItemClick(String key) {
        mActivity.pageParams("itemKey", key);
        mActivity.pageChange(6, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views and button listeners; mBannerList stays null until the next
        // onCreateView.
        mUnbinder.unbind();
    }


}
