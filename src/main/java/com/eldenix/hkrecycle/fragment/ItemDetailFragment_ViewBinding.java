/*
 * Connects ItemDetailFragment's list field to the R.id.item_detail_view view of an inflated
 * layout, and clears it again on unbind.
 */
package com.eldenix.hkrecycle.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldenix.hkrecycle.R;

public class ItemDetailFragment_ViewBinding implements Unbinder {
  private ItemDetailFragment target;

  @UiThread
  public ItemDetailFragment_ViewBinding(ItemDetailFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks that id or the view is not a RecyclerView.
    target.mItemViews = Utils.findRequiredViewAsType(source, R.id.item_detail_view, "field 'mItemViews'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemDetailFragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemViews = null;
  }
}
