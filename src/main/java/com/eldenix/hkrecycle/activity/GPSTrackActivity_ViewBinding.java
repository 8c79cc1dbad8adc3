/*
 * Connects three image views in the GPS track screen's layout to the activity's fields and routes
 * their clicks to its methods. The constructor looks up each view by id, casts it to ImageView,
 * stores it on the activity and keeps its own reference so unbind can later detach the click
 * listener. unbind clears the activity fields and the listeners, and it may run only once.
 */
package com.eldenix.hkrecycle.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldenix.hkrecycle.R;

public class GPSTrackActivity_ViewBinding implements Unbinder {
  private GPSTrackActivity target;

  private View viewUser;

  private View viewTruck;

  private View viewCancel;

  @UiThread
  public GPSTrackActivity_ViewBinding(GPSTrackActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GPSTrackActivity_ViewBinding(final GPSTrackActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception quoting this description if the layout has no view with
    // this id.
    view = Utils.findRequiredView(source, R.id.user, "field 'mUser' and method 'collectionPointGPSAction'");
    target.mUser = Utils.castView(view, R.id.user, "field 'mUser'", ImageView.class);
    viewUser = view;
    // The listener captures target, so it holds the activity until unbind removes it; the
    // debouncing base class drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collectionPointGPSAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.truck, "field 'mTruck' and method 'truckGPSAction'");
    target.mTruck = Utils.castView(view, R.id.truck, "field 'mTruck'", ImageView.class);
    viewTruck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.truckGPSAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'cancelAction'");
    target.mCancel = Utils.castView(view, R.id.cancel, "field 'mCancel'", ImageView.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GPSTrackActivity target = this.target;
    // A second call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUser = null;
    target.mTruck = null;
    target.mCancel = null;

    viewUser.setOnClickListener(null);
    viewUser = null;
    viewTruck.setOnClickListener(null);
    viewTruck = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
