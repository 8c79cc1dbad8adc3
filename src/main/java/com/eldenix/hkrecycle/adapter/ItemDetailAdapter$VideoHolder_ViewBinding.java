/*
 * Wires a VideoHolder to its layout. The constructor finds the play-button container, the play
 * ImageView and the YouTubeThumbnailView in the source view by id and type. unbind nulls all three
 * fields, so the holder no longer references those views.
 */
package com.eldenix.hkrecycle.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.youtube.player.YouTubeThumbnailView;
import com.eldenix.hkrecycle.R;

public class ItemDetailAdapter$VideoHolder_ViewBinding implements Unbinder {
  private ItemDetailAdapter.VideoHolder target;

  @UiThread
  public ItemDetailAdapter$VideoHolder_ViewBinding(ItemDetailAdapter.VideoHolder target,
      View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws an exception naming the field if the id is missing or
    // the view has another type, so layout mismatches show up as soon as the holder is created.
    target.layoutPlayButton = Utils.findRequiredViewAsType(source, R.id.layout_play_button, "field 'layoutPlayButton'", RelativeLayout.class);
    target.playButton = Utils.findRequiredViewAsType(source, R.id.btn_youtube_player, "field 'playButton'", ImageView.class);
    target.youTubeThumbnailView = Utils.findRequiredViewAsType(source, R.id.youtube_thumbnail, "field 'youTubeThumbnailView'", YouTubeThumbnailView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemDetailAdapter.VideoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutPlayButton = null;
    target.playButton = null;
    target.youTubeThumbnailView = null;
  }
}
