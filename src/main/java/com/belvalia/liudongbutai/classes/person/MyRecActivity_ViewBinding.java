/*
 * Copies MyRecActivity's empty placeholder and refresh layout from its layout into fields on the
 * activity. unbind sets them back to null.
 */
package com.belvalia.liudongbutai.classes.person;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvalia.liudongbutai.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds MyRecActivity's empty view and refresh layout.
 */
public class MyRecActivity_ViewBinding implements Unbinder {
  private MyRecActivity target;

  public MyRecActivity_ViewBinding(MyRecActivity target) {
    // The search starts at the window's decor view, which needs the content view already set.
    this(target, target.getWindow().getDecorView());
  }

  public MyRecActivity_ViewBinding(final MyRecActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a RelativeLayout. The refreshLayout lookup
    // below follows the same rule.
    target.empty_layout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'empty_layout'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MyRecActivity target = this.target;
    // The nulled target makes a repeat unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.empty_layout = null;
    target.refreshLayout = null;
  }
}
