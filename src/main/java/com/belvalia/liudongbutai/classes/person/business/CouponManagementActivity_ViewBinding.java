/*
 * Binds CouponManagementActivity's refresh layout and empty placeholder, and routes clicks on
 * add_textView to onViewClicked. unbind nulls the fields and removes that listener.
 */
package com.belvalia.liudongbutai.classes.person.business;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalia.liudongbutai.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CouponManagementActivity_ViewBinding implements Unbinder {
  private CouponManagementActivity target;

  /**
   * Held only so that unbind can take the click listener back off.
   */
  private View viewAddTextView;

  public CouponManagementActivity_ViewBinding(CouponManagementActivity target) {
    // Lookups start at the decor view, so the layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public CouponManagementActivity_ViewBinding(final CouponManagementActivity target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.empty_layout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'empty_layout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.add_textView, "method 'onViewClicked'");
    viewAddTextView = view;
    // The debouncing listener passes one click through and ignores any that arrive before the main
    // thread re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CouponManagementActivity target = this.target;
    // Unbinding a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.empty_layout = null;

    // Removing the listener stops the view from calling into an activity whose fields are now
    // null.
    viewAddTextView.setOnClickListener(null);
    viewAddTextView = null;
  }
}
