/*
 * Connects MainActivity's annotated fields and click methods to the views under a given root view,
 * and detaches them again in unbind. The constructor resolves each id through ButterKnife's Utils,
 * which throws if a view is absent or has the wrong type. It then attaches debouncing listeners
 * that forward taps to toUser and toSearch. The two clickable views are kept in fields only so
 * unbind can remove their listeners.
 */
package com.torrazo.yueduxing.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrazo.yueduxing.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Held so unbind can clear the listener, since the activity has no field for this view.
   */
  private View ivToUserView;

  private View rlSearchView;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception message if the id is missing or the cast
    // fails.
    target.srlOuter = Utils.findRequiredViewAsType(source, R.id.srlOuter, "field 'srlOuter'", SwipeRefreshLayout.class);
    target.rvVip = Utils.findRequiredViewAsType(source, R.id.rvVip, "field 'rvVip'", RecyclerView.class);
    target.llRecommand = Utils.findRequiredViewAsType(source, R.id.llRecommand, "field 'llRecommand'", LinearLayout.class);
    target.ivZhubianlijian = Utils.findRequiredViewAsType(source, R.id.ivZhubianlijian, "field 'ivZhubianlijian'", ImageView.class);
    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tvBookName, "field 'tvBookName'", TextView.class);
    target.tvBookWritter = Utils.findRequiredViewAsType(source, R.id.tvBookWritter, "field 'tvBookWritter'", TextView.class);
    target.tvBookWords = Utils.findRequiredViewAsType(source, R.id.tvBookWords, "field 'tvBookWords'", TextView.class);
    target.tvBookDes = Utils.findRequiredViewAsType(source, R.id.tvBookDes, "field 'tvBookDes'", TextView.class);
    target.rvHot = Utils.findRequiredViewAsType(source, R.id.rvHot, "field 'rvHot'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ivToUser, "method 'toUser'");
    ivToUserView = view;
    // DebouncingOnClickListener ignores further taps until the current one has been handled, so a
    // quick double tap starts UserCenterActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlSearch, "method 'toSearch'");
    rlSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else is what lets the guard above catch any repeated call.
    this.target = null;

    target.srlOuter = null;
    target.rvVip = null;
    target.llRecommand = null;
    target.ivZhubianlijian = null;
    target.tvBookName = null;
    target.tvBookWritter = null;
    target.tvBookWords = null;
    target.tvBookDes = null;
    target.rvHot = null;

    // Removing the listeners drops their hold on the activity through the captured target.
    ivToUserView.setOnClickListener(null);
    ivToUserView = null;
    rlSearchView.setOnClickListener(null);
    rlSearchView = null;
  }
}
