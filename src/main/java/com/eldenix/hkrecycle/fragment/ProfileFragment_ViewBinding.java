/*
 * Connects ProfileFragment to its inflated layout. The constructor finds each required view by id,
 * assigns it to the fragment's field, and routes taps on the five clickable views to the
 * fragment's action methods. unbind reverses this: it drops the field references and removes the
 * click listeners it added. It may run only once per binding.
 */
package com.eldenix.hkrecycle.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldenix.hkrecycle.R;
import com.eldenix.hkrecycle.utility.RoundedImageView;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; null afterwards marks the binding as cleared.
   */
  private ProfileFragment target;

  /**
   * The clickable views are kept here, apart from the fragment's fields, so unbind can remove
   * their listeners after those fields are cleared.
   */
  private View emailContainerView;

  private View mobileContainerView;

  private View userTypeContainerView;

  private View preferredLocationContainerView;

  private View logoutView;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view has a different
    // type. The text in quotes names the field in that error.
    target.mPushNoteSwitch = Utils.findRequiredViewAsType(source, R.id.push_note_switch, "field 'mPushNoteSwitch'", SwitchCompat.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmail'", TextView.class);
    // One lookup serves both the field and the click handler. The view is found once, then cast to
    // RelativeLayout for the field.
    view = Utils.findRequiredView(source, R.id.email_container, "field 'mEmailContainer' and method 'emailAction'");
    target.mEmailContainer = Utils.castView(view, R.id.email_container, "field 'mEmailContainer'", RelativeLayout.class);
    emailContainerView = view;
    // The debouncing listener filters out rapid repeat taps, so a double tap opens a single
    // dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emailAction();
      }
    });
    target.mMobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mMobile'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mobile_container, "field 'mMobileContainer' and method 'mobileAction'");
    target.mMobileContainer = Utils.castView(view, R.id.mobile_container, "field 'mMobileContainer'", RelativeLayout.class);
    mobileContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mobileAction();
      }
    });
    target.mUserType = Utils.findRequiredViewAsType(source, R.id.user_type, "field 'mUserType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_type_container, "field 'mUserTypeContainer' and method 'userTypeAction'");
    target.mUserTypeContainer = Utils.castView(view, R.id.user_type_container, "field 'mUserTypeContainer'", RelativeLayout.class);
    userTypeContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userTypeAction();
      }
    });
    target.mPreferredLocation = Utils.findRequiredViewAsType(source, R.id.preferred_location, "field 'mPreferredLocation'", TextView.class);
    target.mPreferredLocationLatLon = Utils.findRequiredViewAsType(source, R.id.preferred_location_lat_lon, "field 'mPreferredLocationLatLon'", TextView.class);
    view = Utils.findRequiredView(source, R.id.preferred_location_container, "field 'mPreferredLocationContainer' and method 'preferredLocationAction'");
    target.mPreferredLocationContainer = Utils.castView(view, R.id.preferred_location_container, "field 'mPreferredLocationContainer'", RelativeLayout.class);
    preferredLocationContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.preferredLocationAction();
      }
    });
    // The logout view is bound as a LinearLayout, unlike the RelativeLayout containers.
    view = Utils.findRequiredView(source, R.id.logout, "field 'mLogout' and method 'logoutAction'");
    target.mLogout = Utils.castView(view, R.id.logout, "field 'mLogout'", LinearLayout.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logoutAction();
      }
    });
    target.mProfilePic = Utils.findRequiredViewAsType(source, R.id.profile_pic, "field 'mProfilePic'", RoundedImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mVer = Utils.findRequiredViewAsType(source, R.id.ver, "field 'mVer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPushNoteSwitch = null;
    target.mEmail = null;
    target.mEmailContainer = null;
    target.mMobile = null;
    target.mMobileContainer = null;
    target.mUserType = null;
    target.mUserTypeContainer = null;
    target.mPreferredLocation = null;
    target.mPreferredLocationLatLon = null;
    target.mPreferredLocationContainer = null;
    target.mLogout = null;
    target.mProfilePic = null;
    target.mName = null;
    target.mVer = null;

    // Listeners are removed before the references are dropped, so the views no longer point back
    // to the fragment.
    emailContainerView.setOnClickListener(null);
    emailContainerView = null;
    mobileContainerView.setOnClickListener(null);
    mobileContainerView = null;
    userTypeContainerView.setOnClickListener(null);
    userTypeContainerView = null;
    preferredLocationContainerView.setOnClickListener(null);
    preferredLocationContainerView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
