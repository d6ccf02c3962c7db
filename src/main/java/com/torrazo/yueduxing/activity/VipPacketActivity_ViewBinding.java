/*
 * Connects VipPacketActivity's annotated fields and click methods to the views under a given root
 * view, and can undo that once. The constructor looks up each view by id, casts it to the field's
 * type and assigns it. It then attaches debouncing click listeners that call toOrder and back, and
 * keeps those two views so unbind can detach their listeners.
 */
package com.torrazo.yueduxing.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrazo.yueduxing.R;

public class VipPacketActivity_ViewBinding implements Unbinder {
  private VipPacketActivity target;

  private View viewVipOrder;

  private View viewBack;

  @UiThread
  public VipPacketActivity_ViewBinding(final VipPacketActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.ivVip, "field 'ivVip'", ImageView.class);
    target.tvVipName = Utils.findRequiredViewAsType(source, R.id.tvVipName, "field 'tvVipName'", TextView.class);
    target.tvVipPrice = Utils.findRequiredViewAsType(source, R.id.tvVipPrice, "field 'tvVipPrice'", TextView.class);
    // tvVipOrder is both a field and a click target, so it is looked up once, cast to TextView and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.tvVipOrder, "field 'tvVipOrder' and method 'toOrder'");
    target.tvVipOrder = Utils.castView(view, R.id.tvVipOrder, "field 'tvVipOrder'", TextView.class);
    viewVipOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toOrder();
      }
    });
    target.rvPacket = Utils.findRequiredViewAsType(source, R.id.rvPacket, "field 'rvPacket'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'back'");
    viewBack = view;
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
    VipPacketActivity target = this.target;
    // target also marks whether the binding is live: the first unbind clears it, so a second
    // unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivVip = null;
    target.tvVipName = null;
    target.tvVipPrice = null;
    target.tvVipOrder = null;
    target.rvPacket = null;

    // The listeners capture target, so they are removed so that the views stop referring to the
    // activity.
    viewVipOrder.setOnClickListener(null);
    viewVipOrder = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
