/*
 * Fills GalleryActivity's two view fields from a view tree and nulls them again on unbind. The
 * one-argument constructor searches the window's decor view. findRequiredViewAsType throws when an
 * id is missing or its view has a different type, naming the field in the message.
 */
package com.eldenix.hkrecycle.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldenix.hkrecycle.R;
import com.eldenix.hkrecycle.view.RevealBackgroundView;

public class GalleryActivity_ViewBinding implements Unbinder {
  private GalleryActivity target;

  @UiThread
  public GalleryActivity_ViewBinding(GalleryActivity target) {
    // The activity's layout must already be set by setContentView, or the ids are not found in the
    // decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GalleryActivity_ViewBinding(GalleryActivity target, View source) {
    this.target = target;

    target.vRevealBackground = Utils.findRequiredViewAsType(source, R.id.vRevealBackground, "field 'vRevealBackground'", RevealBackgroundView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vRevealBackground = null;
    target.viewPager = null;
  }
}
