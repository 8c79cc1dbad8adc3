/*
 * Binds the contact-us view of a FrontlineFragmentTab layout to its mBtn field and sends debounced
 * taps to contactUsAction. unbind may run only once; it clears the field and removes the listener.
 */
package com.eldenix.hkrecycle.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldenix.hkrecycle.R;

public class FrontlineFragmentTab_ViewBinding implements Unbinder {
  private FrontlineFragmentTab target;

  private View contactUsView;

  @UiThread
  public FrontlineFragmentTab_ViewBinding(final FrontlineFragmentTab target, View source) {
    this.target = target;

    View view;
    // Fails if contact_us is missing or is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.contact_us, "field 'mBtn' and method 'contactUsAction'");
    target.mBtn = Utils.castView(view, R.id.contact_us, "field 'mBtn'", LinearLayout.class);
    contactUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.contactUsAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FrontlineFragmentTab target = this.target;
    // A second unbind throws here, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtn = null;

    contactUsView.setOnClickListener(null);
    contactUsView = null;
  }
}
