/*
 * Wires MainFragment's banner list and two button fields to their views in an inflated layout, and
 * sends button clicks to gotoRecycleCar and gotoCollectionOrder. unbind undoes all of it and may
 * run only once.
 */
package com.eldenix.hkrecycle.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldenix.hkrecycle.R;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  /**
   * The clickable views are kept so unbind can remove their listeners after the target fields are
   * nulled.
   */
  private View recycleCarView;

  private View collectionOrderView;

  @UiThread
  public MainFragment_ViewBinding(MainFragment target, View source) {
    this.target = target;

    target.mBannerList = Utils.findRequiredViewAsType(source, R.id.banner_list, "field 'mBannerList'", RecyclerView.class);
    View view;
    // One lookup serves both the field and the click method; the description string names both for
    // the error if the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_recycle_car, "field 'mBtnRecycleCar' and method 'gotoRecycleCar'");
    target.mBtnRecycleCar = Utils.castView(view, R.id.btn_recycle_car, "field 'mBtnRecycleCar'", LinearLayout.class);
    recycleCarView = view;
    // Debounced, so a rapid second tap is ignored rather than switching page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRecycleCar();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_call_to_go, "field 'mBtnCollectionOrder' and method 'gotoCollectionOrder'");
    target.mBtnCollectionOrder = Utils.castView(view, R.id.btn_call_to_go, "field 'mBtnCollectionOrder'", LinearLayout.class);
    collectionOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoCollectionOrder();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBannerList = null;
    target.mBtnRecycleCar = null;
    target.mBtnCollectionOrder = null;

    // Removing the listeners drops their references to the target fragment.
    recycleCarView.setOnClickListener(null);
    recycleCarView = null;
    collectionOrderView.setOnClickListener(null);
    collectionOrderView = null;
  }
}
