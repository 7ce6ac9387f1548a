/*
 * Stores MyIntegralExchangeActivity's refresh layout and empty placeholder on the activity, taken
 * from its layout, and sets them back to null in unbind.
 */
package com.belvalia.liudongbutai.classes.person;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.belvalia.liudongbutai.R;

public class MyIntegralExchangeActivity_ViewBinding implements Unbinder {
  private MyIntegralExchangeActivity target;

  @UiThread
  public MyIntegralExchangeActivity_ViewBinding(MyIntegralExchangeActivity target) {
    // The search starts at the decor view, which requires the content view to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyIntegralExchangeActivity_ViewBinding(MyIntegralExchangeActivity target, View source) {
    this.target = target;

    // Both required lookups throw on a missing id or a mismatched type, naming the field in the
    // message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.empty_layout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'empty_layout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyIntegralExchangeActivity target = this.target;
    // A repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.empty_layout = null;
  }
}
