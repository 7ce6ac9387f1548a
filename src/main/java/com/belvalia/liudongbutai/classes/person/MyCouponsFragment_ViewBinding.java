/*
 * Binds three views from MyCouponsFragment's inflated view onto the fragment: the refresh layout,
 * the list and the empty placeholder. Only the two-argument constructor exists, so the caller
 * supplies the fragment's root view rather than a window.
 */
package com.belvalia.liudongbutai.classes.person;

import android.view.View;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvalia.liudongbutai.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds MyCouponsFragment's refresh layout, list and empty view in the fragment's view.
 */
public class MyCouponsFragment_ViewBinding implements Unbinder {
  private MyCouponsFragment target;

  /**
   * source must contain all three ids. Any missing one throws, with the quoted field name in the
   * message.
   */
  public MyCouponsFragment_ViewBinding(final MyCouponsFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.empty_layout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'empty_layout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MyCouponsFragment target = this.target;
    // Once the binding has been cleared, further unbind calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding lets go of the fragment before nulling its fields, so the binding no longer
    // keeps the fragment reachable.
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.empty_layout = null;
  }
}
