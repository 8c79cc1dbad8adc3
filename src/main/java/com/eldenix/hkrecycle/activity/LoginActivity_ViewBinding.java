/*
 * Sets LoginActivity's Facebook login field from the view tree and clears it on unbind. The
 * one-argument constructor uses the window's decor view, so setContentView must already have run.
 * A missing or wrongly typed view makes the constructor throw. A second unbind throws
 * IllegalStateException.
 */
package com.eldenix.hkrecycle.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldenix.hkrecycle.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.mFacebookLogin = Utils.findRequiredViewAsType(source, R.id.facebook_login, "field 'mFacebookLogin'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFacebookLogin = null;
  }
}
