/*
 * Binds MerchantsOrdersFragment's refresh layout and empty placeholder from the view the caller
 * passes in, and nulls both on unbind.
 */
package com.belvalia.liudongbutai.classes.person.business;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvalia.liudongbutai.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MerchantsOrdersFragment_ViewBinding implements Unbinder {
  private MerchantsOrdersFragment target;

  /**
   * There is no window constructor, so source has to be the fragment's inflated view and must hold
   * both ids.
   */
  public MerchantsOrdersFragment_ViewBinding(MerchantsOrdersFragment target, View source) {
    this.target = target;

    // A missing id or a wrong type throws.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.empty_layout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'empty_layout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MerchantsOrdersFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.empty_layout = null;
  }
}
