/*
 * Sets LocationsFragment's mapHolder to the R.id.mapHolder view of a given layout, and unbind sets
 * it back to null.
 */
package com.eldenix.hkrecycle.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldenix.hkrecycle.R;

public class LocationsFragment_ViewBinding implements Unbinder {
  private LocationsFragment target;

  @UiThread
  public LocationsFragment_ViewBinding(LocationsFragment target, View source) {
    this.target = target;

    // Required lookup: a layout without this id makes the constructor throw.
    target.mapHolder = Utils.findRequiredView(source, R.id.mapHolder, "field 'mapHolder'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationsFragment target = this.target;
    // Calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapHolder = null;
  }
}
