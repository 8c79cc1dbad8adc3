/*
 * Connects the map screen's layout to MapActivity: two LinearLayouts whose clicks call okAction
 * and cancelAction, a TextView for the coordinates and an EditText for the location name. Each
 * lookup throws if its id is missing from the layout. unbind clears all four activity fields and
 * both click listeners, and a second call throws.
 */
package com.eldenix.hkrecycle.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldenix.hkrecycle.R;

public class MapActivity_ViewBinding implements Unbinder {
  private MapActivity target;

  private View viewOk;

  private View viewCancel;

  @UiThread
  public MapActivity_ViewBinding(MapActivity target) {
    // Binds against the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapActivity_ViewBinding(final MapActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ok, "field 'mOK' and method 'okAction'");
    target.mOK = Utils.castView(view, R.id.ok, "field 'mOK'", LinearLayout.class);
    viewOk = view;
    // The listener captures target and keeps the activity reachable until unbind clears it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.okAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'cancelAction'");
    target.mCancel = Utils.castView(view, R.id.cancel, "field 'mCancel'", LinearLayout.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelAction();
      }
    });
    // These two views get no click listener, so no view reference is kept for them, and unbind
    // only clears the activity fields.
    target.mPreferredLocationLatLon = Utils.findRequiredViewAsType(source, R.id.lat_lon, "field 'mPreferredLocationLatLon'", TextView.class);
    target.mPreferredLocation = Utils.findRequiredViewAsType(source, R.id.loc, "field 'mPreferredLocation'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOK = null;
    target.mCancel = null;
    target.mPreferredLocationLatLon = null;
    target.mPreferredLocation = null;

    viewOk.setOnClickListener(null);
    viewOk = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
