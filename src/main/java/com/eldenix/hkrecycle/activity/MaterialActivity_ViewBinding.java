/*
 * Binds three required LinearLayouts from a view tree into a MaterialActivity's paper, plastic and
 * metal fields and routes a click on each to the matching action method through a debouncing
 * listener. The one-argument constructor searches the whole window. The views are kept here only
 * so unbind can detach their listeners. unbind clears the target's fields and the listeners, and a
 * second call throws IllegalStateException.
 */
package com.eldenix.hkrecycle.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldenix.hkrecycle.R;

public class MaterialActivity_ViewBinding implements Unbinder {
  private MaterialActivity target;

  private View paperView;
  private View plasticView;
  private View metalView;

  @UiThread
  public MaterialActivity_ViewBinding(MaterialActivity target) {
    // The decor view is the window's root, so the ids are looked up across the activity's whole
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MaterialActivity_ViewBinding(final MaterialActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the id is absent
    // from the source tree.
    view = Utils.findRequiredView(source, R.id.paper, "field 'paper' and method 'paperAction'");
    target.paper = Utils.castView(view, R.id.paper, "field 'paper'", LinearLayout.class);
    paperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.paperAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.plastic, "field 'plastic' and method 'plasticAction'");
    target.plastic = Utils.castView(view, R.id.plastic, "field 'plastic'", LinearLayout.class);
    plasticView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.plasticAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.metal, "field 'metal' and method 'metalAction'");
    target.metal = Utils.castView(view, R.id.metal, "field 'metal'", LinearLayout.class);
    metalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.metalAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MaterialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes any later unbind call fail the null check above.
    this.target = null;

    target.paper = null;
    target.plastic = null;
    target.metal = null;

    // Detaching the listeners drops the anonymous objects that hold the activity, so the views no
    // longer reach it.
    paperView.setOnClickListener(null);
    paperView = null;
    plasticView.setOnClickListener(null);
    plasticView = null;
    metalView.setOnClickListener(null);
    metalView = null;
  }
}
