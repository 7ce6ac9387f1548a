/*
 * Connects IntegralShopActivity's refresh layout and empty-state layout to views found by ID, and
 * sends clicks on the rank view to the activity's onViewClicked(). unbind() clears both fields and
 * detaches that listener.
 */
package com.belvalia.liudongbutai.classes.integralShop;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.belvalia.liudongbutai.R;

public class IntegralShopActivity_ViewBinding implements Unbinder {
  private IntegralShopActivity target;

  private View viewRank;

  @UiThread
  public IntegralShopActivity_ViewBinding(IntegralShopActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntegralShopActivity_ViewBinding(final IntegralShopActivity target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.empty_layout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'empty_layout'", RelativeLayout.class);
    // The rank view gets no field on the activity; it is kept only in viewRank so that its click
    // listener can be removed later.
    view = Utils.findRequiredView(source, R.id.rank_textView, "method 'onViewClicked'");
    viewRank = view;
    // Repeat taps that arrive before the first has been handled are dropped before onViewClicked()
    // runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralShopActivity target = this.target;
    // unbind() may be called once only; the second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.empty_layout = null;

    viewRank.setOnClickListener(null);
    viewRank = null;
  }
}
