/*
 * Binds RegisterActivity's title, register button and three input fields from a root view, and
 * routes taps on the register button and back icon to toRegister and back through debouncing
 * listeners. unbind nulls the activity's fields, removes both listeners and refuses a second call.
 */
package com.torrazo.yueduxing.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrazo.yueduxing.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View tvToRegisterView;

  private View ivBackView;

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // tvToRegister is both a field and a click target, so it is looked up once and then cast, and
    // the same view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.tvToRegister, "field 'tvToRegister' and method 'toRegister'");
    target.tvToRegister = Utils.castView(view, R.id.tvToRegister, "field 'tvToRegister'", TextView.class);
    tvToRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toRegister();
      }
    });
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.etAccount, "field 'etAccount'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    target.etPasswordAgain = Utils.findRequiredViewAsType(source, R.id.etPasswordAgain, "field 'etPasswordAgain'", EditText.class);
    // The back icon has only a click method in the activity and no field, so it is found without a
    // cast.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'back'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvToRegister = null;
    target.etAccount = null;
    target.etPassword = null;
    target.etPasswordAgain = null;

    // Removing the listeners releases their hold on the activity through the captured target.
    tvToRegisterView.setOnClickListener(null);
    tvToRegisterView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
