/*
 * Wires a PhotoListHolder to its layout. The constructor looks up the photo_list LinearLayout and
 * the btn_switch_mode ImageButton in the source view, and fails if either is missing or has the
 * wrong type. unbind nulls both fields.
 */
package com.eldenix.hkrecycle.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldenix.hkrecycle.R;

public class ItemDetailAdapter$PhotoListHolder_ViewBinding implements Unbinder {
  private ItemDetailAdapter.PhotoListHolder target;

  @UiThread
  public ItemDetailAdapter$PhotoListHolder_ViewBinding(ItemDetailAdapter.PhotoListHolder target,
      View source) {
    this.target = target;

    target.photoList = Utils.findRequiredViewAsType(source, R.id.photo_list, "field 'photoList'", LinearLayout.class);
    target.switchModeBtn = Utils.findRequiredViewAsType(source, R.id.btn_switch_mode, "field 'switchModeBtn'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemDetailAdapter.PhotoListHolder target = this.target;
    // Clearing this.target makes unbind one-shot, so a second call throws instead of silently
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoList = null;
    target.switchModeBtn = null;
  }
}
