/*
 * Looks up the seven required views of a banner row in the given source view and assigns them,
 * cast to their declared types, to a BannerAdapter.ViewHolder's fields. No listeners are attached,
 * so unbind only nulls those fields again. Because target is cleared first, a repeat unbind throws
 * IllegalStateException.
 */
package com.eldenix.hkrecycle.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldenix.hkrecycle.R;

public class BannerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BannerAdapter.ViewHolder target;

  /**
   * There is no window to fall back on, so the caller must pass the row view to search.
   */
  @UiThread
  public BannerAdapter$ViewHolder_ViewBinding(BannerAdapter.ViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.banner_title, "field 'title'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.banner_text, "field 'text'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.banner_image, "field 'image'", ImageView.class);
    target.onsiteBtn = Utils.findRequiredViewAsType(source, R.id.onsite_btn, "field 'onsiteBtn'", LinearLayout.class);
    target.memberBtn = Utils.findRequiredViewAsType(source, R.id.member_btn, "field 'memberBtn'", LinearLayout.class);
    // The separator is only shown or hidden, so it is kept as a plain View with no cast check.
    target.separator = Utils.findRequiredView(source, R.id.separator, "field 'separator'");
    target.container = Utils.findRequiredViewAsType(source, R.id.banner_layout, "field 'container'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.text = null;
    target.image = null;
    target.onsiteBtn = null;
    target.memberBtn = null;
    target.separator = null;
    target.container = null;
  }
}
