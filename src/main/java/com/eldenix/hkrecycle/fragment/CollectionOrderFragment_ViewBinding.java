/*
 * Binds the views of a CollectionOrderFragment layout to the fragment's fields and routes clicks
 * on eight of them to its action methods. The constructor looks up each id under source, checks
 * its type and stores it in the target. Clickable views are also kept here so that unbind can
 * detach their listeners. unbind clears every field it set and may run only once.
 */
package com.eldenix.hkrecycle.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldenix.hkrecycle.R;

public class CollectionOrderFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private CollectionOrderFragment target;

  /**
   * Kept only so that unbind can remove the click listeners; the fragment keeps its own typed
   * references.
   */
  private View containerTypeView;
  private View containerMaterialView;
  private View containerLocationView;
  private View containerContactPersonView;
  private View containerWhatsappView;
  private View containerContactNoView;
  private View submitView;
  private View uploadPhotoBtnView;

  @UiThread
  public CollectionOrderFragment_ViewBinding(final CollectionOrderFragment target, View source) {
    this.target = target;

    View view;
    // Fails with this description if the id is missing from the layout. castView then fails if the
    // view is not a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.container_type, "field 'mContainerType' and method 'itemTypeAction'");
    target.mContainerType = Utils.castView(view, R.id.container_type, "field 'mContainerType'", RelativeLayout.class);
    containerTypeView = view;
    // The debouncing listener ignores further clicks until the main thread runs again, so a fast
    // double tap calls itemTypeAction only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemTypeAction();
      }
    });
    // The same lookup, cast and debounced click pattern repeats for the material, location,
    // contact person, WhatsApp and contact number containers.
    view = Utils.findRequiredView(source, R.id.container_material, "field 'mContainerMaterial' and method 'materialAction'");
    target.mContainerMaterial = Utils.castView(view, R.id.container_material, "field 'mContainerMaterial'", RelativeLayout.class);
    containerMaterialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.materialAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.container_location, "field 'mContainerLocation' and method 'locationAction'");
    target.mContainerLocation = Utils.castView(view, R.id.container_location, "field 'mContainerLocation'", RelativeLayout.class);
    containerLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.locationAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.container_contact_person, "field 'mContainerContactPerson' and method 'contactPersonAction'");
    target.mContainerContactPerson = Utils.castView(view, R.id.container_contact_person, "field 'mContainerContactPerson'", RelativeLayout.class);
    containerContactPersonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.contactPersonAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.container_whatsapp, "field 'mContainerWhatsapp' and method 'whatsappAction'");
    target.mContainerWhatsapp = Utils.castView(view, R.id.container_whatsapp, "field 'mContainerWhatsapp'", RelativeLayout.class);
    containerWhatsappView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.whatsappAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.container_contact_no, "field 'mContainerContactNo' and method 'contactNoAction'");
    target.mContainerContactNo = Utils.castView(view, R.id.container_contact_no, "field 'mContainerContactNo'", RelativeLayout.class);
    containerContactNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.contactNoAction();
      }
    });
    // The description container and the text fields below are bound without click handlers; mDesc
    // is the only EditText.
    target.mContainerDescription = Utils.findRequiredViewAsType(source, R.id.container_desc, "field 'mContainerDescription'", RelativeLayout.class);
    target.mType = Utils.findRequiredViewAsType(source, R.id.type, "field 'mType'", TextView.class);
    target.mMaterial = Utils.findRequiredViewAsType(source, R.id.material, "field 'mMaterial'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDesc'", EditText.class);
    target.mLoc = Utils.findRequiredViewAsType(source, R.id.location, "field 'mLoc'", TextView.class);
    target.mLatLon = Utils.findRequiredViewAsType(source, R.id.lat_lon, "field 'mLatLon'", TextView.class);
    target.mWhatsapp = Utils.findRequiredViewAsType(source, R.id.whatsapp, "field 'mWhatsapp'", TextView.class);
    target.mContactNo = Utils.findRequiredViewAsType(source, R.id.contact_no, "field 'mContactNo'", TextView.class);
    target.mContactPerson = Utils.findRequiredViewAsType(source, R.id.contact_person, "field 'mContactPerson'", TextView.class);
    target.mMsg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'mMsg'", TextView.class);
    // Taps on the submit area go to submitAction, with the same debouncing.
    view = Utils.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'submitAction'");
    target.mSubmit = Utils.castView(view, R.id.submit, "field 'mSubmit'", LinearLayout.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitAction();
      }
    });
    // Only the RecyclerView is bound here; setting its adapter and layout is left to the fragment.
    target.mPhotoRecyclerView = Utils.findRequiredViewAsType(source, R.id.photos, "field 'mPhotoRecyclerView'", RecyclerView.class);
    // Taps on the upload button go to addPhotoAction.
    view = Utils.findRequiredView(source, R.id.upload_photo_btn, "field 'mUploadPhotoBtn' and method 'addPhotoAction'");
    target.mUploadPhotoBtn = Utils.castView(view, R.id.upload_photo_btn, "field 'mUploadPhotoBtn'", ImageButton.class);
    uploadPhotoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addPhotoAction();
      }
    });
    target.mSelectedPhotoContainer = Utils.findRequiredViewAsType(source, R.id.container_photo_list, "field 'mSelectedPhotoContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionOrderFragment target = this.target;
    // Clearing target before anything else makes any later unbind throw instead of touching views
    // that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views after its layout is gone.
    target.mContainerType = null;
    target.mContainerMaterial = null;
    target.mContainerLocation = null;
    target.mContainerContactPerson = null;
    target.mContainerWhatsapp = null;
    target.mContainerContactNo = null;
    target.mContainerDescription = null;
    target.mType = null;
    target.mMaterial = null;
    target.mDesc = null;
    target.mLoc = null;
    target.mLatLon = null;
    target.mWhatsapp = null;
    target.mContactNo = null;
    target.mContactPerson = null;
    target.mMsg = null;
    target.mSubmit = null;
    target.mPhotoRecyclerView = null;
    target.mUploadPhotoBtn = null;
    target.mSelectedPhotoContainer = null;

    // The click listeners capture target, so removing them breaks the link from the views back to
    // the fragment.
    containerTypeView.setOnClickListener(null);
    containerTypeView = null;
    containerMaterialView.setOnClickListener(null);
    containerMaterialView = null;
    containerLocationView.setOnClickListener(null);
    containerLocationView = null;
    containerContactPersonView.setOnClickListener(null);
    containerContactPersonView = null;
    containerWhatsappView.setOnClickListener(null);
    containerWhatsappView = null;
    containerContactNoView.setOnClickListener(null);
    containerContactNoView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    uploadPhotoBtnView.setOnClickListener(null);
    uploadPhotoBtnView = null;
  }
}
