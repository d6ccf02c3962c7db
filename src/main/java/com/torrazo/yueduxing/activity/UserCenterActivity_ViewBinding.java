/*
 * Links UserCenterActivity's login image and logout text to its fields, and connects four views,
 * those two plus the back icon and the about-us entry, to toLogin, toLoginOut, back and aboutUs
 * through debouncing listeners. Each clickable view is kept so unbind can remove its listener, and
 * unbind also nulls the two activity fields and throws if called twice.
 */
package com.torrazo.yueduxing.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrazo.yueduxing.R;

public class UserCenterActivity_ViewBinding implements Unbinder {
  private UserCenterActivity target;

  private View ivToLoginView;

  private View tvLogoutView;

  private View ivBackView;

  private View tvAboutUsView;

  @UiThread
  public UserCenterActivity_ViewBinding(final UserCenterActivity target, View source) {
    this.target = target;

    View view;
    // Looked up once and used both as the ivToLogin field and as the tap target.
    view = Utils.findRequiredView(source, R.id.ivToLogin, "field 'ivToLogin' and method 'toLogin'");
    target.ivToLogin = Utils.castView(view, R.id.ivToLogin, "field 'ivToLogin'", ImageView.class);
    ivToLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLogout, "field 'tvLogout' and method 'toLoginOut'");
    target.tvLogout = Utils.castView(view, R.id.tvLogout, "field 'tvLogout'", TextView.class);
    tvLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toLoginOut();
      }
    });
    // The back and about-us views have no activity field and are held here only so unbind can
    // clear their listeners.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'back'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAboutUs, "method 'aboutUs'");
    tvAboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.aboutUs();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCenterActivity target = this.target;
    // target is nulled on the first call, so a repeated unbind fails here instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivToLogin = null;
    target.tvLogout = null;

    // Removing each listener releases its hold on the activity through the captured target.
    ivToLoginView.setOnClickListener(null);
    ivToLoginView = null;
    tvLogoutView.setOnClickListener(null);
    tvLogoutView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvAboutUsView.setOnClickListener(null);
    tvAboutUsView = null;
  }
}
